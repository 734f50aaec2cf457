package org.bukkit;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: a point in a world. */
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Straight-line distance; as on a real server, points in two worlds have none. */
    public double distance(Location o) {
        if (o == null || o.getWorld() == null || world == null || !o.getWorld().getName().equals(world.getName())) {
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        }
        return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
    }
}
