package org.bukkit.command;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: what a command runs. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
