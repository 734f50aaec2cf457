/*
 * Imitates a Spigot server, plug-in manager, services manager, messenger and scheduler in one
 * object, driven by the console host.
 */
package consolehost;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Part of the console host, a stand-in for a Spigot server: it keeps the worlds, the online players
 * and the plug-ins with their listeners, commands, plug-in channels, services and repeating tasks.
 */
class HostServer implements Server, PluginManager, ServicesManager, Messenger, BukkitScheduler, PluginLoader {
    private final ConsoleHost host;
    private final String name;
    private final Logger logger;
    final List<World> worlds = new ArrayList<>();
    final Map<UUID, HostPlayer> players = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Object[]> tasks = new ArrayList<>();
    private final List<PluginMessageListenerRegistration> incoming = new ArrayList<>();
    private final Map<Plugin, Set<String>> outgoing = new HashMap<>();
    private final ConsoleCommandSender console;

    /** One @EventHandler method of a registered listener. */
    private static final class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = method.getAnnotation(EventHandler.class);
        }
    }

    HostServer(ConsoleHost host, String name) {
        this.host = host;
        this.name = name;
        this.logger = host.logger("log");
        this.console = new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                host.deliver("console", message);
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
    }

    /** Loads a plug-in from its jar the way a server does; its data folder lies beside the jar. */
    JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, this, description, new File(jar.getParentFile(), description.getName()), loader);
        addPlugin(plugin);
        return plugin;
    }

    void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Calls onDisable, then drops the plug-in's listeners, tasks and channels. */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(h -> h.plugin == plugin);
        tasks.removeIf(t -> t[0] == plugin);
        incoming.removeIf(r -> r.getPlugin() == plugin);
        // Registered services are left in place; Bukkit's disablePlugin also unregisters the
        // plug-in's services.
        outgoing.remove(plugin);
    }

    Collection<Plugin> plugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plug-in need not be enabled; Bukkit also takes a
        // listener's private handler methods and refuses listeners of a disabled plug-in.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /** Hands the event to each handler that takes it, LOWEST priority first. */
    void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler h : new ArrayList<>(handlers)) {
                boolean skip = h.annotation.ignoreCancelled() && event instanceof Cancellable
                        && ((Cancellable) event).isCancelled();
                if (h.annotation.priority() == priority && !skip
                        && h.method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        h.method.invoke(h.listener, event);
                    } catch (InvocationTargetException e) {
                        host.error(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Runs a command line the way the server's command map does. */
    void dispatch(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        PluginCommand command = null;
        for (Plugin plugin : plugins.values()) {
            if (command == null && plugin instanceof JavaPlugin && plugin.isEnabled()) {
                command = ((JavaPlugin) plugin).getCommand(parts[0]);
            }
        }
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            command.execute(sender, parts[0], args);
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            host.error(e);
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // A later registration replaces the earlier one whatever its priority; Bukkit keeps every
        // provider and getRegistration gives the highest-priority one.
        services.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // Delay and period are ignored: the task runs only when runTasks is called, where Bukkit
        // runs it on the server's tick schedule.
        tasks.add(new Object[] {plugin, task});
        return tasks.size();
    }

    /** A task for the next tick runs once the current action is over. */
    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        host.later(task);
        return tasks.size() + 1;
    }

    /** Runs every repeating task once. */
    void runTasks() {
        for (Object[] task : new ArrayList<>(tasks)) {
            try {
                ((Runnable) task[1]).run();
            } catch (RuntimeException e) {
                host.error(e);
            }
        }
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
    }

    @Override
    public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel,
            org.bukkit.plugin.messaging.PluginMessageListener listener) {
        PluginMessageListenerRegistration registration =
                new PluginMessageListenerRegistration(this, plugin, channel, listener);
        incoming.add(registration);
        return registration;
    }

    /** As on a server, a plug-in may only send on a channel it registered as outgoing. */
    void checkOutgoing(Plugin source, String channel) {
        if (!outgoing.getOrDefault(source, new HashSet<>()).contains(channel)) {
            // Bukkit throws ChannelNotRegisteredException here rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Attempted to send on unregistered channel " + channel);
        }
    }

    /** A plug-in message from the proxy, arriving over this player's connection. */
    void receive(String channel, Player player, byte[] message) {
        for (PluginMessageListenerRegistration r : new ArrayList<>(incoming)) {
            if (r.getChannel().equals(channel)) {
                try {
                    r.getListener().onPluginMessageReceived(channel, player, message);
                } catch (RuntimeException e) {
                    host.error(e);
                }
            }
        }
    }

    /** Sent over any online player's connection, and lost when nobody is online. */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        checkOutgoing(source, channel);
        // Only the first online player carries the message; CraftServer sends it over every online
        // player's connection.
        for (HostPlayer player : players.values()) {
            host.toProxy(player, channel, message);
            return;
        }
    }

    @Override
    public String getName() {
        return "ConsoleHost";
    }

    @Override
    public String getServerName() {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    /** An exact name first, else the shortest name that starts with it, ignoring case. */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        String start = name.toLowerCase(Locale.ROOT);
        for (HostPlayer p : players.values()) {
            boolean shorter = found == null || p.getName().length() < found.getName().length();
            if (shorter && p.getName().toLowerCase(Locale.ROOT).startsWith(start)) {
                found = p;
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (HostPlayer p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    World world(String name) {
        for (World w : worlds) {
            if (w.getName().equals(name)) {
                return w;
            }
        }
        throw new IllegalArgumentException("No world " + name);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
