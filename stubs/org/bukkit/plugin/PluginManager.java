package org.bukkit.plugin;

import org.bukkit.event.Listener;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the plug-in and listener registry. */
public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);
}
