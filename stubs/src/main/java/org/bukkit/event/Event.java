// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event;

/** Every event here can be cancelled. */
public abstract class Event implements Cancellable {

    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
