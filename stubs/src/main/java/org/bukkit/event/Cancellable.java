// Stand-in for the Bukkit API of a Minecraft server; no registry here serves the real one.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
