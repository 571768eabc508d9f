/*
 * Answers the combattag command: a tagged player sees the seconds left, and any other player gets
 * a not-in-combat message. Senders that are not players are refused.
 */
package me.nordabex.ncombattag.commands;

import java.text.DecimalFormat;

import me.nordabex.ncombattag.NCombatTag;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CombatTagCommand implements CommandExecutor {
    private NCombatTag plugin;

    public CombatTagCommand(NCombatTag pl) {
        this.plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage("You cannot do this.");
            return true;
        }
        Player player = (Player) sender;

            if(plugin.combat.containsKey(player)) {
                // "##.#" prints at most one decimal and drops a trailing zero, so 12.0 shows as
                // "12" and 3.5 as "3.5".
                DecimalFormat df = new DecimalFormat("##.#");
                String message = plugin.getConfig().getString("messages.time-left");
                // replaceAll reads "%amount%" as a regular expression, but it holds no special
                // characters, so it matches literally.
                message = message.replaceAll("%amount%", df.format(plugin.combat.get(player)));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }
                String message = plugin.getConfig().getString("messages.not-in-combat");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        // Every path returns true, so Bukkit never prints the command's usage text.
        return true;
    }
}
