// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the one running server. */
public final class Bukkit {

    static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    public static World getWorld(UUID id) { return server.getWorld(id); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    /** A player the server has not seen has no name. */
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = server.getPlayer(id);
        return player != null ? player : new OfflinePlayer(null, id);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = server.getPlayer(Player.offlineId(name));
        return player != null ? player : new OfflinePlayer(name, Player.offlineId(name));
    }
}
