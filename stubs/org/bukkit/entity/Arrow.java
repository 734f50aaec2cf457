package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: an arrow. */
public interface Arrow extends Entity {
    ProjectileSource getShooter();
}
