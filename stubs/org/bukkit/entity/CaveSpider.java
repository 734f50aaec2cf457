package org.bukkit.entity;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a mob type. */
public interface CaveSpider extends Spider {
}
