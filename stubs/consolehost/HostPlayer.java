/*
 * Imitates a Spigot player whose messages, sounds, kicks and plug-in messages go to the console
 * host, not to a client.
 */
package consolehost;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.Plugin;

/**
 * Part of the console host, a stand-in for a Spigot server: a player on it. What is sent to the
 * player is printed with the player's name.
 */
class HostPlayer implements Player {
    private final ConsoleHost host;
    private final String name;
    private final UUID id;
    Location location;
    EntityDamageEvent lastDamageCause;
    Player killer;

    HostPlayer(ConsoleHost host, String name, Location location) {
        this.host = host;
        this.name = name;
        this.id = idOf(name);
        this.location = location;
    }

    /** The id an offline-mode server and proxy give this name. */
    static UUID idOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        host.deliver(name, message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean hasPermission(String permission) {
        return host.permissions(name).contains(permission);
    }

    @Override
    public boolean isOnline() {
        return host.server.getPlayer(id) == this;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        host.deliver(name + " sound", sound.name());
    }

    @Override
    public void kickPlayer(String message) {
        host.kick(this, message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        host.server.checkOutgoing(source, channel);
        host.toProxy(this, channel, message);
    }

    @Override
    public String toString() {
        return name;
    }
}
