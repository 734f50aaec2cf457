package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: sends plug-in messages to the proxy. */
public interface PluginMessageRecipient {
    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
