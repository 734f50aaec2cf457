package org.bukkit.event;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a class with event handlers. */
public interface Listener {
}
