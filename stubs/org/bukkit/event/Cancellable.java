package org.bukkit.event;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: an event that can be cancelled. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
