package consolehost;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Pattern;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;

/**
 * The console host: a stand-in for the plug-in's two hosts, a Spigot server (SERVER, with the
 * worlds "world" and "world_nether" and a Vault plug-in with a permission provider) and a BungeeCord
 * proxy in front of it and of a second, empty server (OTHER), in one JVM. Not packed in the
 * plug-in's jar. It loads the built jar as each host does, routes plug-in messages between them as
 * a network would, reads one action a line (see run) and prints every line delivered, tagged with
 * who got it; a plug-in message that reaches a player's client is printed as its channel.
 *
 * <p>Usage: java -cp 'SimpleChatChannels-2.1.0-host.jar:lib/*' consolehost.ConsoleHost
 * SimpleChatChannels-2.1.0.jar [folder]
 */
public class ConsoleHost {
    public static final String SERVER = "Akandor";
    public static final String OTHER = "Creative";
    private static final Pattern COLOR = Pattern.compile("\u00a7[0-9a-fk-orA-FK-OR]");

    private final File jar;
    private final File folder;
    final HostServer server;
    private BungeeCord proxy;
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<UUID, String> serverOf = new HashMap<>();
    private final List<Object[]> queued = new ArrayList<>();
    private final List<Runnable> later = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private PrintStream echo;
    private boolean disabled;

    public ConsoleHost(File jar, File folder) {
        this.jar = jar;
        this.folder = folder;
        server = new HostServer(this, SERVER);
        for (String world : new String[] {"world", "world_nether"}) {
            server.worlds.add(() -> world);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: ConsoleHost <plug-in jar> [folder]");
            System.exit(2);
        }
        ConsoleHost host = new ConsoleHost(new File(args[0]), new File(args.length > 1 ? args[1] : "."));
        host.echo = new PrintStream(System.out, true, "UTF-8");
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
        host.run("disable");
    }

    /** Installs the jar in the server's and the proxy's plugins folders and enables both. */
    public void start() throws Exception {
        File plugins = new File(folder, "plugins");
        File proxyPlugins = new File(folder, "proxy/plugins");
        for (File dir : new File[] {plugins, proxyPlugins}) {
            Files.createDirectories(dir.toPath());
            Files.copy(jar.toPath(), new File(dir, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (ProxyServer.getInstance() == null) {
            ProxyServer.setInstance(new BungeeCord());
        }
        proxy = BungeeCord.getInstance();
        proxy.reset(proxyPlugins, proxySender("proxy console"), handler("proxy log"));
        proxy.servers.put(SERVER, serverInfo(SERVER));
        proxy.servers.put(OTHER, serverInfo(OTHER));
        PluginManager manager = proxy.getPluginManager();
        manager.detectPlugins(proxyPlugins);
        manager.loadPlugins();
        manager.enablePlugins();

        Bukkit.setServer(server);
        JavaPlugin vault = new JavaPlugin() {
        };
        vault.init(server, server, new PluginDescriptionFile(new ByteArrayInputStream(
                "name: Vault\nversion: 1.7.3\nmain: none\n".getBytes(StandardCharsets.UTF_8))),
                new File(plugins, "Vault"), null);
        server.addPlugin(vault);
        server.register(Permission.class, new Permission() {
            @Override
            public boolean playerAdd(String world, OfflinePlayer player, String permission) {
                return permissions(player.getName()).add(permission);
            }

            @Override
            public boolean playerRemove(String world, OfflinePlayer player, String permission) {
                return permissions(player.getName()).remove(permission);
            }
        }, vault, ServicePriority.Normal);
        server.enablePlugin(vault);
        server.enablePlugin(server.loadPlugin(new File(plugins, jar.getName())));
    }

    /**
     * One action:
     * join|quit NAME; perm|unperm NAME NODE; chat NAME TEXT; cmd NAME|console COMMAND LINE (a server
     * command); proxycmd NAME|console COMMAND LINE (a proxy command); move NAME WORLD X Y Z;
     * die NAME CAUSE [KILLER|MOB [SHOOTER]]; tick (the scheduled tasks run once); wait MILLISECONDS;
     * relay NAME PAYLOAD (another plug-in's message to the proxy through NAME); client NAME PAYLOAD
     * (a message that NAME's own client sends); disable.
     */
    public void run(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "":
                    break;
                case "join":
                    join(w[1]);
                    break;
                case "quit":
                    quit(proxyPlayer(w[1]));
                    break;
                case "perm":
                    permissions(w[1]).add(w[2]);
                    break;
                case "unperm":
                    permissions(w[1]).remove(w[2]);
                    break;
                case "chat":
                    chat(player(w[1]), rest(line, 2));
                    break;
                case "cmd":
                    server.dispatch(w[1].equals("console") ? server.getConsoleSender() : player(w[1]), rest(line, 2));
                    break;
                case "proxycmd":
                    net.md_5.bungee.api.CommandSender sender =
                            w[1].equals("console") ? proxy.getConsole() : proxyPlayer(w[1]);
                    if (!proxy.getPluginManager().dispatchCommand(sender, rest(line, 2))) {
                        sender.sendMessage(new TextComponent("Unknown command"));
                    }
                    break;
                case "move":
                    move(player(w[1]), new Location(server.world(w[2]), Double.parseDouble(w[3]),
                            Double.parseDouble(w[4]), Double.parseDouble(w[5])));
                    break;
                case "die":
                    die(player(w[1]), DamageCause.valueOf(w[2]), w.length > 3 ? w[3] : null, w.length > 4 ? w[4] : null);
                    break;
                case "tick":
                    server.runTasks();
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(w[1]));
                    break;
                case "relay":
                    toProxy(player(w[1]), "SimpleChatChannels", utf(rest(line, 2)));
                    break;
                case "client":
                    fromClient(player(w[1]), utf(rest(line, 2)));
                    break;
                case "disable":
                    disable();
                    break;
                default:
                    deliver("host", "unknown action: " + w[0]);
            }
        } catch (Exception e) {
            error(e);
        }
        while (!later.isEmpty()) {
            later.remove(0).run();
        }
    }

    /** Every line printed so far. */
    public List<String> lines() {
        return new ArrayList<>(lines);
    }

    /** The texts delivered to one recipient ("alice", "console", "log", "join message", ...). */
    public List<String> to(String who) {
        List<String> texts = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("[" + who + "] ")) {
                texts.add(line.substring(who.length() + 3));
            }
        }
        return texts;
    }

    private void join(String name) {
        if (proxy.getPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        UUID id = HostPlayer.idOf(name);
        ProxiedPlayer player = proxiedPlayer(name, id);
        proxy.players.put(id, player);
        connect(player, SERVER);
    }

    /** A switch leaves the old server before the proxy hears of the new one. */
    private void connect(ProxiedPlayer player, String target) {
        String from = serverOf.get(player.getUniqueId());
        if (target.equals(from)) {
            player.sendMessage(new TextComponent("You are already connected to this server!"));
            return;
        }
        if (SERVER.equals(from)) {
            leaveServer((HostPlayer) server.getPlayer(player.getUniqueId()));
        }
        serverOf.put(player.getUniqueId(), target);
        if (SERVER.equals(target)) {
            // Every join places the player at 0, 64, 0 in world, unlike Spigot, which uses the
            // player's saved location or the spawn.
            HostPlayer p = new HostPlayer(this, player.getName(), new Location(server.world("world"), 0, 64, 0));
            server.players.put(p.getUniqueId(), p);
            PlayerJoinEvent event = new PlayerJoinEvent(p, p.getName() + " joined the game");
            server.callEvent(event);
            announce("join message", event.getJoinMessage());
            for (Object[] data : new ArrayList<>(queued)) {
                queued.remove(data);
                server.receive((String) data[0], p, (byte[]) data[1]);
            }
        }
        proxy.getPluginManager().callEvent(new ServerConnectedEvent(player, connection(player, target)));
    }

    private void leaveServer(HostPlayer p) {
        PlayerQuitEvent event = new PlayerQuitEvent(p, p.getName() + " left the game");
        server.callEvent(event);
        server.players.remove(p.getUniqueId());
        announce("quit message", event.getQuitMessage());
    }

    /** The proxy hears of a leaving player before the server does. */
    private void quit(ProxiedPlayer player) {
        proxy.getPluginManager().callEvent(new PlayerDisconnectEvent(player));
        proxy.players.remove(player.getUniqueId());
        if (SERVER.equals(serverOf.remove(player.getUniqueId())) && server.getPlayer(player.getUniqueId()) != null) {
            leaveServer((HostPlayer) server.getPlayer(player.getUniqueId()));
        }
    }

    /** The server lets the player go first; the proxy still names that server while it hears of it. */
    void kick(HostPlayer p, String reason) {
        deliver("kick " + p.getName(), reason);
        leaveServer(p);
        ProxiedPlayer player = proxy.getPlayer(p.getUniqueId());
        if (player != null) {
            quit(player);
        }
    }

    private void chat(HostPlayer p, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, message, new LinkedHashSet<>(server.players.values()));
        server.callEvent(event);
        if (!event.isCancelled()) {
            for (Player recipient : event.getRecipients()) {
                // The event's format is ignored and each line is built as <name> message, unlike
                // Spigot, which builds the line with String.format(getFormat(), displayName,
                // message).
                recipient.sendMessage("<" + p.getDisplayName() + "> " + event.getMessage());
            }
        }
    }

    private void move(HostPlayer p, Location to) {
        // A cancelled move or a changed destination is ignored and the player always ends at the
        // given spot, unlike Spigot, which sends the player back when the event is cancelled.
        server.callEvent(new PlayerMoveEvent(p, p.location, to));
        p.location = to;
    }

    /** The killer is an online player's name, else a mob (an org.bukkit.entity type) or an Arrow. */
    private void die(HostPlayer p, DamageCause cause, String killer, String shooter) {
        Player killedBy = killer == null ? null : server.getPlayerExact(killer);
        p.killer = killedBy;
        Object damager = killedBy != null || killer == null ? killedBy : thing(killer, shooter == null ? null : thing(shooter, null));
        p.lastDamageCause = damager == null ? new EntityDamageEvent(p, cause, 20)
                : new EntityDamageByEntityEvent((Entity) damager, p, cause, 20);
        PlayerDeathEvent event = new PlayerDeathEvent(p, p.getName() + " died");
        server.callEvent(event);
        announce("death message", event.getDeathMessage());
    }

    /** A mob or an arrow of the named org.bukkit.entity type; any other name shoots but is no entity. */
    private static Object thing(String name, Object shooter) {
        Class<?> kind;
        try {
            kind = Class.forName("org.bukkit.entity." + name);
        } catch (ClassNotFoundException e) {
            kind = ProjectileSource.class;
        }
        return Proxy.newProxyInstance(ConsoleHost.class.getClassLoader(), new Class<?>[] {kind}, (self, m, a) -> {
            switch (m.getName()) {
                case "getShooter":
                    return shooter;
                case "toString":
                    return name;
                default:
                    return object(self, m.getName(), a);
            }
        });
    }

    private void disable() {
        if (!disabled) {
            disabled = true;
            for (Plugin plugin : server.plugins()) {
                server.disablePlugin(plugin);
            }
            for (net.md_5.bungee.api.plugin.Plugin plugin : proxy.getPluginManager().getPlugins()) {
                plugin.onDisable();
            }
        }
    }

    /**
     * A plug-in message from the server, over this player's connection, reaches the proxy, which
     * passes it on to the player's client unless a listener cancels it.
     */
    void toProxy(HostPlayer via, String channel, byte[] data) {
        ProxiedPlayer player = proxy.getPlayer(via.getUniqueId());
        if (player != null && !proxy.getPluginManager().callEvent(
                new PluginMessageEvent(connection(player, SERVER), player, channel, data.clone())).isCancelled()) {
            deliver(player.getName() + " client", channel);
        }
    }

    /** A plug-in message from the player's client passes the proxy to the server unless a listener cancels it. */
    private void fromClient(HostPlayer via, byte[] data) {
        ProxiedPlayer player = proxyPlayer(via.getName());
        if (!proxy.getPluginManager().callEvent(new PluginMessageEvent(player, connection(player, SERVER),
                "SimpleChatChannels", data.clone())).isCancelled()) {
            server.receive("SimpleChatChannels", via, data.clone());
        }
    }

    /** Runs the task once the current action is over, as a server's next tick would. */
    void later(Runnable task) {
        later.add(task);
    }

    /**
     * A plug-in message from the proxy to a server, over this player's connection or, without one,
     * over any player's; it waits for a player when the server is empty. OTHER runs no plug-in.
     */
    private void toServer(String name, ProxiedPlayer via, String channel, byte[] data) {
        if (!SERVER.equals(name)) {
            return;
        }
        Player player = via != null ? server.getPlayer(via.getUniqueId())
                : server.players.values().stream().findFirst().orElse(null);
        if (player != null) {
            server.receive(channel, player, data.clone());
        } else if (via == null) {
            queued.add(new Object[] {channel, data.clone()});
        }
    }

    private ServerInfo serverInfo(String name) {
        return (ServerInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ServerInfo.class}, (self, m, a) -> {
            switch (m.getName()) {
                case "getName":
                case "toString":
                    return name;
                case "getPlayers":
                    List<ProxiedPlayer> on = new ArrayList<>();
                    for (ProxiedPlayer p : proxy.players.values()) {
                        if (name.equals(serverOf.get(p.getUniqueId()))) {
                            on.add(p);
                        }
                    }
                    return on;
                case "sendData":
                    toServer(name, null, (String) a[0], (byte[]) a[1]);
                    // The queue flag is ignored and true is returned even when the message was
                    // only queued or dropped, unlike BungeeCord, which queues only when asked and
                    // returns false when no player carried the message.
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                default:
                    return object(self, m.getName(), a);
            }
        });
    }

    private Server connection(ProxiedPlayer player, String name) {
        return (Server) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Server.class}, (self, m, a) -> {
            switch (m.getName()) {
                case "getInfo":
                    return proxy.servers.get(name);
                case "toString":
                    return name;
                case "getAddress":
                    return InetSocketAddress.createUnresolved(name.toLowerCase(), 25565);
                case "sendData":
                    toServer(name, player, (String) a[0], (byte[]) a[1]);
                    return null;
                default:
                    return object(self, m.getName(), a);
            }
        });
    }

    private ProxiedPlayer proxiedPlayer(String name, UUID id) {
        return (ProxiedPlayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ProxiedPlayer.class}, (self, m, a) -> {
            switch (m.getName()) {
                case "getName":
                case "getDisplayName":
                case "toString":
                    return name;
                case "getUniqueId":
                    return id;
                case "getServer":
                    return serverOf.containsKey(id) ? connection((ProxiedPlayer) self, serverOf.get(id)) : null;
                case "getAddress":
                    // Every player reports the same unresolved localhost address, unlike
                    // BungeeCord, which gives each player's own remote address.
                    return InetSocketAddress.createUnresolved("localhost", 25565);
                case "hasPermission":
                    return permissions(name).contains((String) a[0]);
                case "sendData":
                    deliver(name + " client", (String) a[0]);
                    return null;
                case "sendMessage":
                    deliver(name, text(a[a.length - 1]));
                    return null;
                case "connect":
                    later.add(() -> connect((ProxiedPlayer) self, ((ServerInfo) a[0]).getName()));
                    return null;
                case "disconnect":
                    later.add(() -> {
                        deliver("kick " + name, text(a[0]));
                        if (proxy.getPlayer(id) == self) {
                            quit((ProxiedPlayer) self);
                        }
                    });
                    return null;
                default:
                    return object(self, m.getName(), a);
            }
        });
    }

    private net.md_5.bungee.api.CommandSender proxySender(String tag) {
        return (net.md_5.bungee.api.CommandSender) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {net.md_5.bungee.api.CommandSender.class}, (self, m, a) -> {
                    switch (m.getName()) {
                        case "getName":
                            return "CONSOLE";
                        case "hasPermission":
                            return true;
                        case "sendMessage":
                            deliver(tag, text(a[a.length - 1]));
                            return null;
                        default:
                            return object(self, m.getName(), a);
                    }
                });
    }

    /**
     * Any method not handled by the caller throws UnsupportedOperationException, unlike the real
     * BungeeCord and Bukkit objects these proxies imitate, which implement it.
     */
    private static Object object(Object self, String method, Object[] a) {
        switch (method) {
            case "hashCode":
                return System.identityHashCode(self);
            case "equals":
                return self == a[0];
            default:
                throw new UnsupportedOperationException(method);
        }
    }

    private static String text(Object message) {
        if (message instanceof BaseComponent[]) {
            return BaseComponent.toLegacyText((BaseComponent[]) message);
        }
        return message instanceof BaseComponent ? ((BaseComponent) message).toLegacyText() : String.valueOf(message);
    }

    Set<String> permissions(String name) {
        return permissions.computeIfAbsent(name.toLowerCase(), n -> new HashSet<>());
    }

    private HostPlayer player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not on " + SERVER);
        }
        return (HostPlayer) player;
    }

    private ProxiedPlayer proxyPlayer(String name) {
        ProxiedPlayer player = proxy.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static String rest(String line, int words) {
        String[] parts = line.trim().split(" +", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private static byte[] utf(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }

    private void announce(String tag, String message) {
        if (message != null && !message.isEmpty()) {
            deliver(tag, message);
        }
    }

    void deliver(String to, String text) {
        String line = "[" + to + "] " + COLOR.matcher(text).replaceAll("");
        lines.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    void error(Throwable e) {
        deliver("host", "error: " + e);
        e.printStackTrace();
    }

    Logger logger(String tag) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(handler(tag));
        return logger;
    }

    private Handler handler(String tag) {
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                String message = new SimpleFormatter().formatMessage(record);
                deliver(tag, record.getThrown() == null ? message : message + ": " + record.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }
}
