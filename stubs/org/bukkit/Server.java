package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageRecipient;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the server the plug-in runs in. */
public interface Server extends PluginMessageRecipient {
    /** The name of the server software. */
    String getName();

    /** This server's own name. */
    String getServerName();

    Logger getLogger();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(UUID id);

    /** The online player whose name starts with this one, ignoring case. */
    Player getPlayer(String name);

    Player getPlayerExact(String name);

    List<World> getWorlds();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    Messenger getMessenger();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();
}
