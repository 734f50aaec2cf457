package org.bukkit.projectiles;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: whatever shoots a projectile, a mob or a dispenser. */
public interface ProjectileSource {
}
