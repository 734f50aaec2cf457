package org.bukkit.command;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: the server console. */
public interface ConsoleCommandSender extends CommandSender {
}
