package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a player moved. */
public class PlayerMoveEvent extends PlayerEvent {
    public PlayerMoveEvent(Player player, Location from, Location to) {
        super(player);
    }
}
