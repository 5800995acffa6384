/*
 * Drives SleepFastPlugin through the stub Bukkit by firing bed events and stepping the scheduler
 * by hand, then checks furnaces, spawners, mobs and the randomTickSpeed rule through their
 * toString text. The plugin is enabled once, and the config it writes is kept as the defaults that
 * tests edit and load with the fastsleep reload command. The plugin and Bukkit's static worlds,
 * scheduler and listeners carry over between tests. Each test gets a fresh world holding a
 * furnace, a spawner at delay 15 and a baby aged -5 at chunk (0,0).
 */
package com.example.sleepfast;

import static org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SleepFastPluginTest {
    static final Path CONFIG = Path.of("plugins/SleepFast/config.yml");
    static final SleepFastPlugin plugin = new SleepFastPlugin();
    static String defaults;
    final World world = new World();
    final Furnace furnace = new Furnace(world.getChunkAt(0, 0), 0, 100, 100);
    final CreatureSpawner spawner = new CreatureSpawner(world.getChunkAt(0, 0), 15);
    final Ageable baby = new Ageable(world, 0, 0, -5);

    @BeforeAll
    static void enable() throws Exception {
        // saveDefaultConfig copies only when the file is absent, so a file left by an earlier run
        // would otherwise become the defaults.
        Files.deleteIfExists(CONFIG);
        plugin.onEnable();
        defaults = Files.readString(CONFIG);
    }

    /**
     * The YAML is written before the command runs so a reload can read it; op decides
     * hasPermission for the sender, who stands at chunk (9,9).
     */
    void configure(boolean op, String yaml, String... args) throws Exception {
        Files.writeString(CONFIG, yaml);
        plugin.getCommand("fastsleep").execute(new Player(world, 9, 9, "A", op), "fastsleep", args);
    }

    /**
     * Each call appends the world to the static list again, then fires the event for a new non-op
     * player at chunk (0,0) and steps the scheduler ticks times.
     */
    Player sleep(BedEnterResult result, int ticks) {
        Bukkit.getWorlds().add(world);
        Player p = new Player(world, 0, 0, "P", false);
        Bukkit.getPluginManager().callEvent(new PlayerBedEnterEvent(p, result));
        tick(ticks);
        return p;
    }

    void wake(Player p) { Bukkit.getPluginManager().callEvent(new PlayerBedLeaveEvent(p)); }

    void tick(int ticks) { for (int i = 0; i < ticks; i++) Bukkit.getScheduler().tick(); }

    @Test
    void enablingWritesTheDefaultConfig() throws Exception {
        assertEquals(new String(plugin.getClass().getResourceAsStream("/config.yml").readAllBytes()), defaults);
    }

    @Test
    void onlyAnAdminsReloadReadsTheChangedConfig() throws Exception {
        String faster = defaults.replace("speed: 50", "speed: 80");
        configure(false, faster, "reload");
        configure(true, faster, "reload", "now");
        wake(sleep(OK, 1));
        configure(true, faster, "reload");
        wake(sleep(OK, 1));
        configure(true, defaults, "reload");
        // The 25 is expected from the first sleep at speed 50 and the 40 from the second at 80, so
        // neither the non-op reload nor the reload with an extra argument may read the file.
        assertEquals(25 + 40, furnace.getCookTime());
    }

    @Test
    void sleepingSetsRandomTickSpeedInEveryWorld() {
        World other = new World();
        Bukkit.getWorlds().add(other);
        sleep(BedEnterResult.NOT_POSSIBLE_NOW, 1);
        assertEquals(15, spawner.getDelay());
        Player p = sleep(OK, 1);
        // The rule is set on other too, though nobody sleeps there.
        assertEquals("150", other.getGameRuleValue("randomTickSpeed"));
        wake(p);
    }

    @Test
    void sleepingSpeedsFurnacesWithinTheRadius() {
        Furnace almostDone = new Furnace(world.getChunkAt(4, -4), 30, 40, 10);
        Furnace far = new Furnace(world.getChunkAt(5, 0), 0, 40, 30);
        wake(sleep(OK, 1));
        // Chunk (4,-4) lies inside the radius and (5,0) outside; cook 30 stops at its total 40,
        // and burn 10 stops at 0.
        assertEquals("furnace cook 40/40 burn 0, furnace cook 0/40 burn 30", almostDone + ", " + far);
    }

    @Test
    void sleepingSpeedsSpawnersDownToADelayOfOne() {
        wake(sleep(OK, 2));
        assertEquals(1, spawner.getDelay());
    }

    @Test
    void sleepingAgesBabiesAndTicksMobsButNotPlayers() {
        Ageable adult = new Ageable(world, 0, 0, 5);
        Player p = sleep(OK, 2);
        wake(p);
        assertEquals("mob age -1 ticks lived 10, mob age 5 ticks lived 10, ticks lived 0", baby + ", " + adult + ", " + p);
    }

    @Test
    void onlyTheLastSleeperLeavingStopsTheTimer() {
        Player first = sleep(OK, 0);
        Player last = sleep(OK, 0);
        wake(first);
        tick(1);
        wake(last);
        tick(1);
        // The delay dropped from 15 to 5 during the tick with one sleeper left; the tick after the
        // last wake changed nothing, and the rule is back at 3.
        assertEquals("spawner delay 5, 3", spawner + ", " + world.getGameRuleValue("randomTickSpeed"));
    }

    @Test
    void disablingStopsTheTimer() {
        Player p = sleep(OK, 1);
        plugin.onDisable();
        tick(1);
        wake(p);
        assertEquals("spawner delay 5, 3", spawner + ", " + world.getGameRuleValue("randomTickSpeed"));
    }

    @Test
    void configSwitchesAndClamps() throws Exception {
        configure(true, defaults.replace("true", "false"), "reload");
        Player p = sleep(OK, 1);
        assertEquals("3, furnace cook 0/100 burn 100, spawner delay 15, mob age -5 ticks lived 0",
                world.getGameRuleValue("randomTickSpeed") + ", " + furnace + ", " + spawner + ", " + baby);
        // a speed above 200 counts as 200, an entity-tick-div of 0 as 1
        configure(true, defaults.replace("speed: 50", "speed: 300").replace("entity-tick-div: 10", "entity-tick-div: 0"), "reload");
        // p is still in bed, so this tick uses the clamped values; the baby's age stops at 0 and
        // ticks lived reaches 200.
        tick(1);
        wake(p);
        configure(true, defaults, "reload");
        assertEquals("mob age 0 ticks lived 200", baby.toString());
    }
}
