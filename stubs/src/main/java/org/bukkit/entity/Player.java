// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final List<String> permissions;
    private double health = 20;

    public Player(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() { return name; }

    /**
     * Prints "[name] message" to standard output instead of sending it to a client.
     */
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public double getHealth() { return health; }

    public void setHealth(double health) { this.health = health; }
}
