// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.scheduler;

/**
 * Runs its Runnable every period ticks once due, as a class, whereas Bukkit's BukkitTask is an
 * interface.
 */
public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long next;
    private boolean cancelled;

    BukkitTask(Runnable task, long first, long period) {
        this.task = task;
        this.next = first;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }

    void runIfDue(long now) {
        if (cancelled || now < next) return;
        next += period;
        task.run();
    }
}
