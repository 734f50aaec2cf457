package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the plug-in channel registry. */
public interface Messenger {
    void registerOutgoingPluginChannel(Plugin plugin, String channel);

    PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel,
            PluginMessageListener listener);
}
