// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> timers = new ArrayList<>();
    private long now;

    /**
     * Ignores the plugin; Bukkit refuses disabled plugins.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask();
        long start = now + delay;
        timers.add(() -> {
            if (!task.cancelled && now >= start && (now - start) % period == 0) runnable.run();
        });
        return task;
    }

    public void tick() {
        now++;
        new ArrayList<>(timers).forEach(Runnable::run);
    }
}
