package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: an entity that lives and can shoot. */
public interface LivingEntity extends Entity, ProjectileSource {
    /** The player who dealt the killing blow, or null. */
    Player getKiller();
}
