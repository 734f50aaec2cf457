package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a plug-in. */
public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Server getServer();

    Logger getLogger();

    PluginLoader getPluginLoader();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
