package org.bukkit;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a loaded world. */
public interface World {
    String getName();
}
