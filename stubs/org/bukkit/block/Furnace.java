// Stand-in for Bukkit's Furnace.
package org.bukkit.block;

import org.bukkit.Chunk;

public class Furnace extends BlockState {
    private short cookTime, burnTime;
    /**
     * Fixed at construction; Bukkit's Furnace also offers setCookTimeTotal.
     */
    private final int cookTimeTotal;

    public Furnace(Chunk chunk, int cookTime, int cookTimeTotal, int burnTime) {
        super(chunk);
        this.cookTime = (short) cookTime;
        this.cookTimeTotal = cookTimeTotal;
        this.burnTime = (short) burnTime;
    }

    public short getCookTime() { return cookTime; }

    public void setCookTime(short cookTime) { this.cookTime = cookTime; }

    public int getCookTimeTotal() { return cookTimeTotal; }

    public short getBurnTime() { return burnTime; }

    public void setBurnTime(short burnTime) { this.burnTime = burnTime; }

    public String toString() { return "furnace cook " + cookTime + "/" + cookTimeTotal + " burn " + burnTime; }
}
