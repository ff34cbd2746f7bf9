// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/** An online player. */
public class Player extends OfflinePlayer implements CommandSender, Entity, ProjectileSource {

    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;
    private Location location;
    /**
     * An empty hand gives null here, while Bukkit gives an air item.
     */
    private ItemStack itemInHand;

    public Player(String name, Location location) {
        super(name, offlineId(name));
        this.location = location;
    }

    /** The UUID an offline-mode server derives from a name, the same after every restart. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOnline() { return true; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location location) { this.location = location; }
    public ItemStack getItemInHand() { return itemInHand; }
    public void setItemInHand(ItemStack item) { this.itemInHand = item; }
    public void setOp(boolean op) { this.op = op; }
    public void setPermission(String permission, boolean value) { permissions.put(permission, value); }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + message);
    }

    /** An explicit setting wins; else the default that plugin.yml declares. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean value = permissions.get(permission);
        return value != null ? value : Bukkit.getServer().permissionDefault(permission, op);
    }
}
