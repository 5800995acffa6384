// Stand-in for Bukkit's Bukkit class.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final List<World> worlds = new ArrayList<>();

    public static PluginManager getPluginManager() { return pluginManager; }

    public static BukkitScheduler getScheduler() { return scheduler; }

    /**
     * Callers may add here; Bukkit returns a fresh copy.
     */
    public static List<World> getWorlds() { return worlds; }
}
