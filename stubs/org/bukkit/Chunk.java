// Stand-in for Bukkit's Chunk.
package org.bukkit;

import java.util.List;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

public record Chunk(int x, int z, List<BlockState> tileEntities, List<Entity> entities) {
    public int getX() { return x; }

    public int getZ() { return z; }

    /**
     * Returns live states, not snapshots as Bukkit does.
     */
    public BlockState[] getTileEntities() { return tileEntities.toArray(BlockState[]::new); }

    public Entity[] getEntities() { return entities.toArray(Entity[]::new); }
}
