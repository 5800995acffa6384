/*
 * Speeds up furnaces, spawners, baby mobs, entity ticks and crop growth in chunks around players
 * who are in bed, for as long as at least one such player is tracked. Bed-enter events add players
 * to a shared set and start a repeating per-tick task. Bed-leave events remove them and stop the
 * task once the set is empty. Each tick the task copies the set under its lock, raises every
 * world's randomTickSpeed to base times speed, and walks a square of chunks around each online
 * sleeper. Stopping the task restores randomTickSpeed to the configured base, and config values
 * are read at enable and by the reload subcommand.
 */
package com.example.sleepfast;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * SleepFast plugin: when at least one player is sleeping, the server will accelerate:
 * - furnaces (cook time)
 * - crop growth (randomTickSpeed)
 * - mob entity ticks (try NMS tick / age increase)
 * - spawners (move spawn timers)
 *
 * Behavior is controlled via config.yml.
 */
public class SleepFastPlugin extends JavaPlugin implements Listener {

    /**
     * Non-null exactly while the repeating worker is scheduled; startTask and stopTask use it as
     * the running flag, so at most one worker exists.
     */
    private BukkitTask task = null;
    /**
     * Guarded by its own monitor; the worker iterates a copy, so bed events can change the set
     * mid-tick.
     */
    private final Set<Player> sleepers = new HashSet<>();

    // configurable parameters (with defaults)
    private int radiusChunks = 4;
    /**
     * Clamped to 1..200 in loadConfig and drives every rate below; for example, speed 50 gives a
     * furnace step of 25, a spawner step of 10, a baby age step of 2 and, with entityTickDiv 10, 5
     * extra entity ticks.
     */
    private int speed = 50;
    private int scanStep = 4;
    private int entityTickDiv = 10;
    private int randomTickBase = 3; // default Minecraft randomTickSpeed
    private boolean accelFurnaces = true;
    private boolean accelCrops = true;
    private boolean accelMobs = true;
    private boolean accelSpawners = true;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, so loadConfig reads either the user's
        // values or the defaults.
        saveDefaultConfig();
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, this);
        // register command handler using a method reference
        getCommand("sleepfast").setExecutor(this::onCommand);
        getLogger().info("SleepFast enabled \u0432\u0402\u201d radiusChunks=" + radiusChunks + ", speed=" + speed);
    }

    private void loadConfig() {
        FileConfiguration cfg = getConfig();
        // Each numeric setting is floored at 1, so the chunk loops and the division by
        // entityTickDiv never see zero.
        radiusChunks = Math.max(1, cfg.getInt("radius", 4));
        speed = Math.max(1, Math.min(200, cfg.getInt("speed", 50)));
        scanStep = Math.max(1, cfg.getInt("scan-step", 4));
        entityTickDiv = Math.max(1, cfg.getInt("entity-tick-div", 10));
        randomTickBase = Math.max(1, cfg.getInt("random-tick-base", 3));

        accelFurnaces = cfg.getBoolean("accelerate.furnaces", true);
        accelCrops = cfg.getBoolean("accelerate.crops", true);
        accelMobs = cfg.getBoolean("accelerate.mobs", true);
        accelSpawners = cfg.getBoolean("accelerate.spawners", true);
    }

    @Override
    public void onDisable() {
        stopTask();
    }

    /**
     * Senders without sleepfast.admin only get a message, and only the single argument "reload"
     * reloads; every path returns true, so Bukkit prints no usage text of its own.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("sleepfast.admin")) {
            sender.sendMessage("\u0412\u00a7c\u0420\u0408 \u0420\u0406\u0420\u00b0\u0421\u0403 \u0420\u0405\u0420\u00b5\u0421\u201a \u0420\u0457\u0421\u0402\u0420\u00b0\u0420\u0406.");
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // reloadConfig rereads the file, and loadConfig must follow to copy the values into
            // the fields; a running task uses the new values from its next tick.
            reloadConfig();
            loadConfig();
            sender.sendMessage("\u0412\u00a7aSleepFast config reloaded.");
            return true;
        }
        sender.sendMessage("\u0412\u00a7e\u0420\ufffd\u0421\u0403\u0420\u0457\u0420\u0455\u0420\u00bb\u0421\u040a\u0420\u00b7\u0420\u0455\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5: \u0412\u00a76/fastsleep reload");
        return true;
    }

    @EventHandler
    public void onBedEnter(PlayerBedEnterEvent e) {
        // Only successful bed entries count, so rejected attempts never start acceleration.
        if (e.getBedEnterResult() != PlayerBedEnterEvent.BedEnterResult.OK) return;
        Player p = e.getPlayer();
        synchronized (sleepers) {
            sleepers.add(p);
            // Starting inside the lock keeps the null check and the start together with the add.
            if (task == null) startTask();
        }
        getLogger().info("SleepFast: " + p.getName() + " started sleeping");
    }

    @EventHandler
    public void onBedLeave(PlayerBedLeaveEvent e) {
        Player p = e.getPlayer();
        synchronized (sleepers) {
            sleepers.remove(p);
            // When the last sleeper leaves, the task is cancelled and randomTickSpeed is reset.
            if (sleepers.isEmpty()) stopTask();
        }
        getLogger().info("SleepFast: " + p.getName() + " left bed");
    }

    private void startTask() {
        if (task != null) return;
        // Main worker runs every tick (1 tick).
        task = Bukkit.getScheduler().runTaskTimer(this, () -> {
            try {
                Set<Player> copy;
                synchronized (sleepers) {
                    copy = new HashSet<>(sleepers);
                }
                // Stops the task if the set is empty even though no leave event has reached
                // stopTask.
                if (copy.isEmpty()) {
                    stopTask();
                    return;
                }

                int furnaceInc = Math.max(1, speed / 2);
                int mobTickCount = Math.max(1, speed / entityTickDiv); // how many extra ticks for mobs
                // ramp randomTickSpeed up to simulate crop acceleration
                if (accelCrops) {
                    // Example: a base of 3 and speed 50 set randomTickSpeed to 150, reapplied to
                    // every world each tick.
                    int rt = randomTickBase * speed;
                    for (World w : Bukkit.getWorlds()) {
                        try { w.setGameRuleValue("randomTickSpeed", String.valueOf(rt)); } catch (Throwable ignored){}
                    }
                }

                for (Player p : copy) {
                    // Players who disconnected stay in the set but are skipped here.
                    if (!p.isOnline()) continue;
                    accelerateAroundPlayer(p, furnaceInc, mobTickCount);
                }
            } catch (Throwable t) {
                // Catching here keeps one failing tick from reaching the scheduler, so later ticks
                // still run.
                getLogger().severe("SleepFast task error: " + t);
            }
        }, 1L, 1L); // every tick
    }

    private void stopTask() {
        if (task != null) {
            task.cancel();
            task = null;
            // restore randomTickSpeed to the configured base value
            for (World w : Bukkit.getWorlds()) {
                try { w.setGameRuleValue("randomTickSpeed", String.valueOf(randomTickBase)); } catch (Throwable ignored){}
            }
        }
    }

    private void accelerateAroundPlayer(Player p, int furnaceInc, int mobTickCount) {
        World world = p.getWorld();
        Chunk center = p.getLocation().getChunk();
        int cx = center.getX();
        int cz = center.getZ();

        // With a radius of 4 this covers a 9 by 9 square of 81 chunks per sleeper per tick, and
        // chunks near two sleepers are processed once for each.
        for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
            for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
                Chunk chunk = world.getChunkAt(cx + dx, cz + dz);
                try {
                    if (accelFurnaces) processFurnaces(chunk, furnaceInc);
                    if (accelSpawners) processSpawners(chunk);
                    if (accelMobs) processEntitiesNmsTick(chunk, mobTickCount);
                } catch (Throwable ignored) {}
            }
        }
    }

    private void processFurnaces(Chunk chunk, int inc) {
        for (BlockState state : chunk.getTileEntities()) {
            if (state instanceof Furnace f) {
                try {
                    int currentCook = f.getCookTime();
                    int cookTotal = f.getCookTimeTotal();
                    // Cook progress is capped at cookTotal; for example, 150 of 200 with inc 25
                    // becomes 175 and then 200. Burn time drops by the same step, floored at 0.
                    f.setCookTime((short)Math.min(cookTotal, currentCook + inc));
                    int burn = f.getBurnTime();
                    f.setBurnTime((short)Math.max(0, burn - inc));
                    // Writes the snapshot back to the block, forced and without a physics update;
                    // without this the new times stay only on the state object.
                    f.update(true, false);
                } catch (Throwable ignored) {}
            }
        }
    }

    private void processSpawners(Chunk chunk) {
        for (BlockState state : chunk.getTileEntities()) {
            if (state instanceof CreatureSpawner sp) {
                try {
                    // Both the step and the result are floored at 1; at speed 50 a delay of 25
                    // becomes 15, then 5, then 1.
                    int newDelay = Math.max(1, sp.getDelay() - Math.max(1, speed / 5));
                    sp.setDelay(newDelay);
                    sp.update();
                } catch (Throwable ignored) {}
            }
        }
    }

    // Advance mobs: increase Ageable age for baby mobs, then reflect into nmsEntity.tick() if available.
    private void processEntitiesNmsTick(Chunk chunk, int mobTickCount) {
        for (Entity e : chunk.getEntities()) {
            try {
                if (e instanceof Player) continue;
                // Ageable entities: speed up baby growth
                if (e instanceof Ageable ageable) {
                    int age = ageable.getAge();
                    // Negative age marks a baby; adding speed/20 (at least 1) and capping at 0
                    // grows it up without going past adult, so age -100 at speed 50 becomes -98.
                    if (age < 0) {
                        int newAge = age + Math.max(1, speed / 20);
                        ageable.setAge(Math.min(newAge, 0));
                    }
                }
                // try NMS tick via reflection
                Method getHandle;
                try {
                    // Entities without a getHandle method skip the extra ticks but keep the age
                    // change already applied above.
                    getHandle = e.getClass().getMethod("getHandle");
                } catch (NoSuchMethodException ex) {
                    continue; // no handle available
                }
                Object nmsEntity = getHandle.invoke(e);
                if (nmsEntity == null) continue;
                // attempt to call tick() method if present
                Method tickMethod;
                try {
                    tickMethod = nmsEntity.getClass().getMethod("tick");
                } catch (NoSuchMethodException ex) {
                    continue;
                }
                // call tick multiple times
                for (int i = 0; i < mobTickCount; i++) {
                    tickMethod.invoke(nmsEntity);
                }
            } catch (Throwable t) {
                // ignore reflection mismatch
            }
        }
    }
}
