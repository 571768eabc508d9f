// Stand-in for a Minecraft server: loads one plug-in and drives it from console lines.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File root;
    private JavaPlugin plugin;

    public Server(File root) {
        this.root = root;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(root, "plugins/" + description.get("name")), ((Map<String, ?>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean run(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], List.of(words).subList(2, words.length)));
            case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(player != null ? player : new Entity(), players.get(words[2])));
            case "cmd" -> {
                // The text after the name, slash included, is the command. Cancelling stops it,
                // and a name that plugin.yml did not declare answers Unknown command.
                var event = new PlayerCommandPreprocessEvent(player, line.split(" ", 3)[2]);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    dispatch(player, event.getMessage().substring(1));
                }
            }
            case "wait" -> {
                // Seconds become ticks at 20 a second, rounded to the nearest tick, and every task
                // ticks once per tick.
                for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                    tasks.forEach(BukkitRunnable::tick);
                }
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
                System.out.println(words[1] + " left with health " + player.getHealth());
            }
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            // Any other line runs as a console command, whose replies print without a name.
            default -> dispatch(message -> System.out.println(message), line);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Scanner in = new Scanner(System.in);
        while (server.run(in.hasNextLine() ? in.nextLine() : "stop")) {
        }
    }
}
