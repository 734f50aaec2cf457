package org.bukkit.plugin;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the priority of a service provider. */
public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
