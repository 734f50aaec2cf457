package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: any entity in a world. */
public interface Entity {
    UUID getUniqueId();

    World getWorld();

    Location getLocation();

    EntityDamageEvent getLastDamageCause();
}
