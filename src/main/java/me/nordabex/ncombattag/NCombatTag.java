/*
 * Keeps a shared map from each tagged player to the seconds of combat left. The listeners fill and
 * read this map, and the command reports from it. On enable the plugin merges and reloads its
 * config, registers the command and three listeners, then starts a repeating task. That task
 * counts every online tagged player down and drops each one at zero with a message. The map is
 * emptied on disable.
 */
package me.nordabex.ncombattag;

import java.util.HashMap;

import me.nordabex.ncombattag.commands.CombatTagCommand;
import me.nordabex.ncombattag.events.CombatBlockedCommands;
import me.nordabex.ncombattag.events.CombatEvent;
import me.nordabex.ncombattag.events.CombatLeave;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class NCombatTag extends JavaPlugin {
    /**
     * The listeners and the command read and change this map directly, and so does the timer task,
     * which runTaskTimer schedules on the main server thread.
     */
    public HashMap<Player, Double> combat = new HashMap<>();


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onEnable() {
        // copyDefaults merges keys from the bundled config, saveDefaultConfig writes the file only
        // when none exists, and reloadConfig reads it back from disk.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        reloadConfig();


        registerCommands();
        registerEvents();
        combattimerrunnable();
    }

    public void registerEvents() {
        PluginManager pm = Bukkit.getServer().getPluginManager();
        pm.registerEvents(new CombatEvent(this), this);
        pm.registerEvents(new CombatLeave(this), this);
        pm.registerEvents(new CombatBlockedCommands(this), this);
    }

    public void registerCommands() {
        getCommand("combattag").setExecutor(new CombatTagCommand(this));
    }


    @Override
    public void onDisable() {
        combat.clear();
    }

    public void combattimerrunnable() {
        // Runs every 2 ticks (0.1 s at 20 ticks per second), so each pass takes off 0.1, rounded
        // to tenths so that no error builds up. A combat-time of 15 expires after 150 passes.
        new BukkitRunnable() {
          
            public void run() {
                // When nobody is tagged, this skips the walk over online players.
                if (combat.isEmpty()) {
                    return;
                }
                // Only online players are counted down, so an entry for a player who has left
                // stays until it is removed elsewhere, as the quit listener does.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (combat.containsKey(player)) {
                        double timeleft = combat.get(player);
                        // For example, 0.1 becomes round(1 - 1) / 10.0 = 0.0, which meets the
                        // check below.
                        combat.put(player, Math.round(timeleft * 10 - 1) / 10.0);
                        double newtimeleft = combat.get(player);
                        if (newtimeleft <= 0) {
                            combat.remove(player);
                            // The message is read from the config on each expiry, so a reloaded
                            // text takes effect at once.
                            String message = getConfig().getString("messages.out-of-combat");
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                        }
                    }
                }

            }
        }.runTaskTimer(this, 0, 2);
    }
}
