package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's permission service, not packed in the plug-in's jar: a permission plug-in
 * provides it, and what it adds or removes changes what the player's hasPermission answers.
 */
public abstract class Permission {
    public abstract boolean playerAdd(String world, OfflinePlayer player, String permission);

    public abstract boolean playerRemove(String world, OfflinePlayer player, String permission);
}
