package de.oblevo.simplechatchannels;

import consolehost.ConsoleHost;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

/** Starts the console host on the built jar, as a user would, in a folder of the test's. */
final class Hosts {
    static final File JAR = new File(System.getProperty("scc.jar"));

    private Hosts() {
    }

    /** The jar's default file with each "old", "new" pair of replacements applied. */
    static String resource(String name, String... replacements) throws Exception {
        try (InputStream in = new URL("jar:" + JAR.toURI() + "!/" + name).openStream()) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            for (int i = 0; i < replacements.length; i += 2) {
                if (!text.contains(replacements[i])) {
                    throw new IllegalArgumentException(replacements[i] + " is not in " + name);
                }
                text = text.replace(replacements[i], replacements[i + 1]);
            }
            return text;
        }
    }

    /** Starts in dir, with Config.yml written beforehand from the default one when changes are given. */
    static ConsoleHost start(Path dir, String... configChanges) throws Exception {
        if (configChanges.length > 0) {
            write(dir.resolve("plugins/SimpleChatChannels/Config.yml"), resource("Config.yml", configChanges));
        }
        ConsoleHost host = new ConsoleHost(JAR, dir.toFile());
        host.start();
        return host;
    }

    /** The id the server gives a player of this name. */
    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The settings that point both plug-ins at the test database on this machine. */
    private static final String[] MYSQL = {"status: 'off'", "status: 'on'", "database: minecraft", "database: scc_test",
        "username: minecraft", "username: scc", "password: change_me", "password: scc"};

    /**
     * Starts with the server in Bungee mode behind the proxy, both with MySQL on when mysql is true
     * (and the tables emptied), with these further changes to Config.yml.
     */
    static ConsoleHost startProxy(Path dir, boolean mysql, String... configChanges) throws Exception {
        List<String> changes = new ArrayList<>(Arrays.asList("bungee: 'no'", "bungee: 'yes'"));
        changes.addAll(Arrays.asList(configChanges));
        if (mysql) {
            Db.reset();
            changes.addAll(Arrays.asList(MYSQL));
            write(dir.resolve("proxy/plugins/SimpleChatChannels/BungeeConfig.yml"), resource("BungeeConfig.yml", MYSQL));
        }
        return start(dir, changes.toArray(new String[0]));
    }

    static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** What a freshly joined player got after the welcome and the channel list. */
    static List<String> afterJoin(ConsoleHost host, String player) {
        return since(host, player, 2);
    }

    /** What the recipient got after its first so many lines. */
    static List<String> since(ConsoleHost host, String who, int lines) {
        List<String> all = host.to(who);
        return all.subList(lines, all.size());
    }

    /** Runs the actions; either plug-in throwing or a mistyped action fails the test. */
    static ConsoleHost run(ConsoleHost host, String... actions) {
        for (String action : actions) {
            host.run(action);
            if (!host.to("host").isEmpty() || host.to("proxy log").stream().anyMatch(l -> l.startsWith("Error dispatching"))) {
                throw new AssertionError(action + ": " + host.to("host") + host.to("proxy log"));
            }
        }
        return host;
    }
}
