// Stand-in for Bukkit's Entity; its handle is itself.
package org.bukkit.entity;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final World world;
    private final Chunk chunk;
    private int ticksLived;

    public Entity(World world, int chunkX, int chunkZ) {
        this.world = world;
        chunk = world.getChunkAt(chunkX, chunkZ);
        chunk.entities().add(this);
    }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(chunk); }

    public Entity getHandle() { return this; }

    /**
     * Only counts ticks lived; a real entity tick also runs movement.
     */
    public void tick() { ticksLived++; }

    public String toString() { return "ticks lived " + ticksLived; }
}
