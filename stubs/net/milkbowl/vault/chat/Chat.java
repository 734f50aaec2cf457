package net.milkbowl.vault.chat;

/** Stand-in for Vault's chat service, not packed in the plug-in's jar: the plug-in only looks it up. */
public abstract class Chat {
}
