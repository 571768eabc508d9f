// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long delay;
    private long period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.delay = delay;
        this.period = period;
        Bukkit.getServer().tasks.add(this);
    }

    /** Called by the server once a tick: runs after the delay, then every period ticks. */
    public void tick() {
        if (delay-- <= 0) {
            delay = period - 1;
            run();
        }
    }
}
