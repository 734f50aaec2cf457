package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the task scheduler. */
public interface BukkitScheduler {
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    /** Runs the task once on the server's main thread, at the next tick. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
}
