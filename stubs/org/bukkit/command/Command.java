package org.bukkit.command;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a command. */
public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
