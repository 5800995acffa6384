// Stand-in for Bukkit's PlayerBedEnterEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerBedEnterEvent(Player player, BedEnterResult result) {
    /**
     * Bukkit defines more results than these.
     */
    public enum BedEnterResult { OK, NOT_POSSIBLE_NOW }

    public Player getPlayer() { return player; }

    public BedEnterResult getBedEnterResult() { return result; }
}
