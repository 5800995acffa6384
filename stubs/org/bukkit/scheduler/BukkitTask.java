// Stand-in for Bukkit's BukkitTask.
package org.bukkit.scheduler;

public class BukkitTask {
    boolean cancelled;

    public void cancel() { cancelled = true; }
}
