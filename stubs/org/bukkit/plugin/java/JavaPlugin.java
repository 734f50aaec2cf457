package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

/**
 * Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the base of a plug-in that a
 * server loads from its jar. The host's loader calls init and setEnabled.
 */
public abstract class JavaPlugin implements Plugin {
    private PluginLoader loader;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader classLoader;
    private Logger logger;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public final void init(PluginLoader loader, Server server, PluginDescriptionFile description, File dataFolder,
            URLClassLoader classLoader) {
        this.loader = loader;
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        // This plain anonymous child of the server's logger adds no prefix, unlike Bukkit's
        // PluginLogger, which prefixes each record with the plug-in's name.
        logger = Logger.getAnonymousLogger();
        logger.setParent(server.getLogger());
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            Object usage = e.getValue().get("usage");
            commands.put(e.getKey().toLowerCase(Locale.ROOT),
                    new PluginCommand(e.getKey(), usage == null ? null : usage.toString(), this));
        }
    }

    /** Enabling calls onEnable, disabling onDisable, each once. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginLoader getPluginLoader() {
        return loader;
    }

    /** The command that plugin.yml declares under this name, or null. */
    public PluginCommand getCommand(String name) {
        // Only the bare declared name is found here, whereas Bukkit asks the server's command map
        // and also accepts the name prefixed by the plug-in's name and a colon.
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Copies a file out of the plug-in's jar into its data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        URL resource = classLoader == null ? null : classLoader.findResource(resourcePath);
        if (resource == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) {
            logger.log(Level.WARNING, "Could not save " + out.getName() + " because it already exists.");
            return;
        }
        try (InputStream in = resource.openStream()) {
            Files.createDirectories(out.getAbsoluteFile().getParentFile().toPath());
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName(), e);
        }
    }
}
