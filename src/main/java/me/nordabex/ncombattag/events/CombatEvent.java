/*
 * Tags both players when one player directly damages another, setting each entry to the configured
 * combat time. The now-in-combat message goes only to a player who had no entry before. A later
 * hit resets the time to the full value rather than adding to it. With bypass-with-permissions on,
 * a player holding NCombat.Bypass is left untagged, while the other player is still tagged.
 */
package me.nordabex.ncombattag.events;

import me.nordabex.ncombattag.NCombatTag;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class CombatEvent implements Listener {

    private NCombatTag plugin;

    public CombatEvent(NCombatTag pl) {
        plugin = pl;
    }

    @EventHandler
    public void tag(EntityDamageByEntityEvent e) {

        if (e.getEntity() instanceof Player && e.getDamager() instanceof Player) {

            Player victim = (Player) e.getEntity();
            Player attacker = (Player) e.getDamager();


            // The time is read on every hit, so a reloaded combat-time applies to the next hit.
            double combattimer = plugin.getConfig().getDouble("settings.combat-time");

            if(plugin.getConfig().getBoolean("settings.bypass-with-permissions")) {

                if(!victim.hasPermission("NCombat.Bypass")) {
                    // The check must run before the put below, or a newly tagged player would
                    // never get the message.
                    if (!plugin.combat.containsKey(victim)) {
                        String message = plugin.getConfig().getString("messages.now-in-combat");
                        victim.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    }
                    plugin.combat.put(victim, combattimer);
                }

                if(!attacker.hasPermission("NCombat.Bypass")) {
                    if (!plugin.combat.containsKey(attacker)) {
                        String message = plugin.getConfig().getString("messages.now-in-combat");
                        attacker.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    }
                    plugin.combat.put(attacker, combattimer);
                }
                    // The return keeps the unconditional tagging below from tagging a player who
                    // bypasses.
                    return;
            }


                if (!plugin.combat.containsKey(victim)) {
                    String message = plugin.getConfig().getString("messages.now-in-combat");
                    victim.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }

                if (!plugin.combat.containsKey(attacker)) {
                    String message = plugin.getConfig().getString("messages.now-in-combat");
                    attacker.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }

                // put overwrites the old entry: with combat-time 15, a player at 3.2 goes back to
                // 15.
                plugin.combat.put(attacker, combattimer);
                plugin.combat.put(victim, combattimer);
        }
    }
}
