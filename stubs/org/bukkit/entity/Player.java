// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final boolean op;

    public Player(World world, int chunkX, int chunkZ, String name, boolean op) {
        super(world, chunkX, chunkZ);
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }

    public boolean isOnline() { return true; }

    /**
     * Op means every permission and non-op none, ignoring Bukkit's permission defaults.
     */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
