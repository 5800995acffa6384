// Stand-in for Bukkit's CreatureSpawner.
package org.bukkit.block;

import org.bukkit.Chunk;

/**
 * Delay never counts down, and setDelay applies without update(), unlike Bukkit's snapshot state.
 */
public class CreatureSpawner extends BlockState {
    private int delay;

    public CreatureSpawner(Chunk chunk, int delay) {
        super(chunk);
        this.delay = delay;
    }

    public int getDelay() { return delay; }

    public void setDelay(int delay) { this.delay = delay; }

    public String toString() { return "spawner delay " + delay; }
}
