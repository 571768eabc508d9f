package me.nordabex.ncombattag.events;

import java.util.List;

import me.nordabex.ncombattag.NCombatTag;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CombatBlockedCommands implements Listener {

    private NCombatTag plugin;

    public CombatBlockedCommands(NCombatTag pl) { plugin = pl; }

    @EventHandler
    public void onPreprocess(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        String command = e.getMessage().split(" ")[0];
        List<String> bCmds = plugin.getConfig().getStringList("blocked-commands");

        if(plugin.combat.containsKey(p)) {
            for(String bCmd : bCmds) {
                // Compares the typed command word, with its slash, so "/spawn" also blocks
                // "/spawn home". The loop has no break, so a duplicate list entry repeats the message.
                if(command.equalsIgnoreCase(bCmd)) {
                    String message = plugin.getConfig().getString("messages.cannot-do-command");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    e.setCancelled(true);
                }
            }
        }
    }
}
