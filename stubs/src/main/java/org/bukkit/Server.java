// Stand-in for the Minecraft server: it loads plug-in jars, keeps the worlds, players and
// scheduler, and turns console lines into commands and events. It is not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiFunction;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    /** The console words that fire a block event made from a player and a block. */
    private static final Map<String, BiFunction<Block, Player, Event>> BLOCK_EVENTS = Map.of(
            "break", BlockBreakEvent::new, "place", BlockPlaceEvent::new, "ignite", BlockIgniteEvent::new,
            "empty", PlayerBucketEmptyEvent::new, "fill", PlayerBucketFillEvent::new);

    private final File root;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(message); }
        public boolean hasPermission(String permission) { return true; }
    };

    /** Starts a server whose plugins/ folder lies under root and whose output goes to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        // Each new Server silently replaces the static one, unlike Bukkit.setServer, which throws
        // when a server is already set.
        Bukkit.server = this;
        worlds.put("world", new World("world"));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        for (String jar : args) server.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml from a jar (or classes folder), creates its main class and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        // Permission names hold dots, so they are read from the map and not by path.
        if (description.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((name, value) -> permissionDefaults.put(String.valueOf(name),
                    String.valueOf(value instanceof Map<?, ?> p ? Objects.requireNonNullElse(p.get("default"), "op") : "op")));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, loader, description, new File(root, "plugins/" + description.getString("name")));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
    }

    public void print(String text) {
        // Colour codes are stripped before printing, so the console shows plain text, where the
        // game's console keeps the colours.
        out.println(ChatColor.stripColor(text));
    }

    /** Whether a player without an explicit setting has the permission (undeclared: op only). */
    public boolean permissionDefault(String permission, boolean op) {
        // Only "true", and "op" for an operator, grant here, so a plugin.yml default of "not op"
        // denies every player, unlike Bukkit, where it grants every player who is not an operator.
        String value = permissionDefaults.getOrDefault(permission, "op");
        return value.equals("true") || op && value.equals("op");
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(UUID id) { return players.get(id); }

    public World getWorld(UUID id) {
        for (World world : worlds.values()) if (world.getUID().equals(id)) return world;
        return null;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0].toLowerCase());
            if (command != null) {
                // The executor's boolean result is dropped, so a false return prints no usage
                // message, as Bukkit's plug-in commands would.
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
    }

    /** Runs one console line; see the README for the lines it knows. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return;
        if (a[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
            return;
        }
        if (a.length > 1 && a[1].startsWith("/")) {
            dispatchCommand(player(a[0]), line.trim().substring(a[0].length()).trim().substring(1));
            return;
        }
        switch (a[0]) {
            case "join" -> {
                Player player = new Player(a[1], new Location(worlds.get("world"), 0, 64, 0));
                players.putIfAbsent(player.getUniqueId(), player);
                print(a[1] + " joined the game");
            }
            case "op" -> player(a[1]).setOp(true);
            case "perm" -> player(a[1]).setPermission(a[2], Boolean.parseBoolean(a[3]));
            case "world" -> worlds.putIfAbsent(a[1], new World(a[1]));
            case "tp" -> player(a[1]).teleport(new Location(a.length > 5 ? world(a[5]) : player(a[1]).getWorld(),
                    Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
            case "hold" -> player(a[1]).setItemInHand(new ItemStack(Material.valueOf(a[2].toUpperCase())));
            case "block" -> block(world(a.length > 5 ? a[5] : "world"), a, 1).setType(Material.valueOf(a[4].toUpperCase()));
            case "left", "right", "step" -> {
                Player player = player(a[1]);
                Action action = a[0].equals("left") ? Action.LEFT_CLICK_BLOCK
                        : a[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.PHYSICAL;
                fire(new PlayerInteractEvent(player, action, player.getItemInHand(), block(player.getWorld(), a, 2),
                        action == Action.PHYSICAL ? null : EquipmentSlot.HAND));
            }
            case "break", "place", "ignite", "empty", "fill" -> {
                Player player = player(a[1]);
                fire(BLOCK_EVENTS.get(a[0]).apply(block(player.getWorld(), a, 2), player));
            }
            case "explode", "blast" -> {
                int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]), z = Integer.parseInt(a[3]), r = Integer.parseInt(a[4]);
                List<Block> blocks = new ArrayList<>();
                // This explosion takes every block whose squared distance from the centre is at
                // most r squared, e.g. r = 1 gives 7 blocks and r = 2 gives 33, while the game
                // picks blocks by rays and blast resistance.
                for (int dx = -r; dx <= r; dx++)
                    for (int dy = -r; dy <= r; dy++)
                        for (int dz = -r; dz <= r; dz++)
                            if (dx * dx + dy * dy + dz * dz <= r * r) blocks.add(world("world").getBlockAt(x + dx, y + dy, z + dz));
                Event event = a[0].equals("explode") ? new EntityExplodeEvent(blocks) : new BlockExplodeEvent(blocks);
                pluginManager.callEvent(event);
                print(event.isCancelled() ? "cancelled" : blocks.size() + " blocks destroyed");
            }
            case "hit", "shoot" -> {
                Player attacker = player(a[1]);
                fire(new EntityDamageByEntityEvent(a[0].equals("hit") ? attacker : new Projectile(attacker), player(a[2])));
            }
            case "tick" -> scheduler.tick(Long.parseLong(a[1]));
            default -> print("Unknown line: " + line);
        }
    }

    private void fire(Event event) {
        pluginManager.callEvent(event);
        print(event.isCancelled() ? "cancelled" : "allowed");
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(Player.offlineId(name)), "no player " + name);
    }

    private World world(String name) {
        return Objects.requireNonNull(worlds.get(name), "no world " + name);
    }

    private static Block block(World world, String[] a, int from) {
        return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
