package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: hears plug-in messages on a channel. */
public interface PluginMessageListener {
    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
