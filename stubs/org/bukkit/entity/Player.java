package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.messaging.PluginMessageRecipient;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: an online player. */
public interface Player extends LivingEntity, CommandSender, OfflinePlayer, PluginMessageRecipient {
    String getDisplayName();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void kickPlayer(String message);
}
