// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class World {
    private final Map<String, String> rules = new HashMap<>(Map.of("randomTickSpeed", "3"));
    private final Map<String, Chunk> chunks = new HashMap<>();

    /**
     * Accepts any rule name; Bukkit returns false for unknown ones.
     */
    public boolean setGameRuleValue(String rule, String value) {
        rules.put(rule, value);
        return true;
    }

    public String getGameRuleValue(String rule) { return rules.get(rule); }

    public Chunk getChunkAt(int x, int z) { return chunks.computeIfAbsent(x + "," + z, k -> new Chunk(x, z, new ArrayList<>(), new ArrayList<>())); }

    public Chunk[] getLoadedChunks() { return chunks.values().toArray(new Chunk[0]); }
}
