package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a player known to the server. */
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();
}
