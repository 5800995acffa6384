// Stand-in for Bukkit's Ageable.
package org.bukkit.entity;

import org.bukkit.World;

/**
 * Age stays fixed here, whereas Bukkit's server moves it toward zero each tick.
 */
public class Ageable extends Entity {
    private int age;

    public Ageable(World world, int chunkX, int chunkZ, int age) {
        super(world, chunkX, chunkZ);
        this.age = age;
    }

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }

    public String toString() { return "mob age " + age + " " + super.toString(); }
}
