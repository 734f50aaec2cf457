package org.bukkit.plugin;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: what enables and disables plug-ins. */
public interface PluginLoader {
    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
