package org.bukkit.command;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: whoever runs a command. */
public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
