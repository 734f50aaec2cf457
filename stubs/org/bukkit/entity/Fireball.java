package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a fireball or a wither's skull. */
public interface Fireball extends Entity {
    ProjectileSource getShooter();
}
