// Stand-in for Bukkit's Location.
package org.bukkit;

public record Location(Chunk chunk) {
    public Chunk getChunk() { return chunk; }
}
