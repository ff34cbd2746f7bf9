// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.util.UUID;

/** A player who may not be online. This server keeps no players from earlier runs. */
public class OfflinePlayer {

    private final String name;
    private final UUID id;

    public OfflinePlayer(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public boolean hasPlayedBefore() { return false; }
    public boolean isOnline() { return false; }
}
