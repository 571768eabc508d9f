/*
 * Punishes leaving while tagged. On quit, a player who has an entry is killed and removed from the
 * map. If announcements are enabled, the player is also named in a broadcast.
 */
package me.nordabex.ncombattag.events;

import me.nordabex.ncombattag.NCombatTag;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class CombatLeave implements Listener {

    private NCombatTag plugin;

    public CombatLeave(NCombatTag pl) {
        plugin = pl;
    }

    @EventHandler
    public void combatlog(PlayerQuitEvent e) {
        Player player = e.getPlayer();

        if(plugin.combat.containsKey(player)) {
            player.setHealth(0);
            // Removing the entry means the timer never counts down or messages this player again,
            // and the player rejoins untagged.
            plugin.combat.remove(player);
            if(plugin.getConfig().getBoolean("announcements.enabled")) {
                String message = plugin.getConfig().getString("announcements.messages.logged-out");
                // The %player% placeholder in the configured text is replaced by the quitting
                // player's name.
                message = message.replaceAll("%player%", player.getName());
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }
}
