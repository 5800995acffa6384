// Stand-in for Bukkit's BlockState; it is live, so update() writes nothing.
package org.bukkit.block;

import org.bukkit.Chunk;

public class BlockState {
    public BlockState(Chunk chunk) { chunk.tileEntities().add(this); }

    public boolean update() { return true; }

    public boolean update(boolean force, boolean applyPhysics) { return true; }
}
