package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a player joined; the join message goes to all. */
public class PlayerJoinEvent extends PlayerEvent {
    private String joinMessage;

    public PlayerJoinEvent(Player player, String joinMessage) {
        super(player);
        this.joinMessage = joinMessage;
    }

    public String getJoinMessage() {
        return joinMessage;
    }

    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
    }
}
