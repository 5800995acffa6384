// Stand-in for the Minecraft server: runs the plug-in and console lines (README.md).
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        World world = new World();
        Bukkit.getWorlds().add(world);
        plugin.onEnable();
        Map<String, Player> players = new HashMap<>();
        Scanner console = new Scanner(System.in);
        for (String[] a; console.hasNextLine() && !(a = console.nextLine().trim().split(" +"))[0].equals("stop"); ) {
            int[] n = Arrays.stream(a).mapToInt(s -> s.matches("-?\\d+") ? Integer.parseInt(s) : 0).toArray();
            switch (a[0]) {
                case "join" -> players.put(a[3], new Player(world, n[1], n[2], a[3], a.length > 4));
                case "furnace" -> new Furnace(world.getChunkAt(n[1], n[2]), n[3], n[4], n[5]);
                case "spawner" -> new CreatureSpawner(world.getChunkAt(n[1], n[2]), n[3]);
                case "mob" -> new Ageable(world, n[1], n[2], n[3]);
                case "sleep" -> Bukkit.getPluginManager().callEvent(new PlayerBedEnterEvent(players.get(a[1]),
                        PlayerBedEnterEvent.BedEnterResult.valueOf(a.length > 2 ? a[2] : "OK")));
                case "wake" -> Bukkit.getPluginManager().callEvent(new PlayerBedLeaveEvent(players.get(a[1])));
                // Time moves only on tick lines, N scheduler ticks each; a real server ticks on
                // its own, about twenty times a second.
                case "tick" -> { for (int i = 0; i < n[1]; i++) Bukkit.getScheduler().tick(); }
                case "show" -> {
                    System.out.println("randomTickSpeed " + world.getGameRuleValue("randomTickSpeed"));
                    for (Chunk c : world.getLoadedChunks()) {
                        if (c.tileEntities().size() + c.entities().size() > 0) System.out.println(c);
                    }
                }
                default -> {
                    // A line "name /label args" runs that plug-in command with the joined player
                    // called name as sender.
                    String label = a.length > 1 && a[1].startsWith("/") ? a[1].substring(1) : "";
                    if (plugin.getCommand(label) == null) System.out.println("Unknown command");
                    else plugin.getCommand(label).execute(players.get(a[0]), label, Arrays.copyOfRange(a, 2, a.length));
                }
            }
        }
        plugin.onDisable();
    }
}
