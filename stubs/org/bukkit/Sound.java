package org.bukkit;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the sounds played. */
public enum Sound {
    BLOCK_NOTE_PLING
}
