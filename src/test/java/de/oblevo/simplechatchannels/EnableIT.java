/*
 * Checks how the plug-in starts and stops against the files in its folder. It covers writing the
 * default files on a first start, saving them again on disable, refusing to run when Config.yml
 * does not parse, and filling in settings missing from an edited Config.yml. The file helper loads
 * any of those files with Bukkit's YAML parser, so single keys can be compared.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import consolehost.ConsoleHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableIT {
    @TempDir
    Path dir;

    private YamlConfiguration file(String name) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(dir.resolve("plugins/SimpleChatChannels/" + name).toFile());
        return yaml;
    }

    @Test
    void enablesFromFreshDefaultFilesAndSavesThemOnDisable() throws Exception {
        // bob holds the global permission but not the one scc info needs, so he sees alice's line
        // and then the refusal.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm bob scc.command.global",
                "join alice", "join bob", "chat alice hi all", "cmd bob scc info");
        assertEquals(asList("Simple Chat Channels is running!", "Simple Chat Channels is development by Nils Brenner!"),
                host.to("console"));
        assertEquals(asList("Your channels: Global", "[Global] alice: hi all", "You do not have permission to do that."),
                host.to("bob").subList(1, 4));
        assertEquals("&7Du bist jetzt nicht an der Tastatur.", file("German.yml").getString("SCC.afk.afkselfmsg1"));
        assertEquals("", file("players.yml").getString(Hosts.id("bob") + ".ignorelist"));
        // Removing both files while the server runs shows that disable writes them back from what
        // the plug-in holds in memory.
        Files.delete(dir.resolve("plugins/SimpleChatChannels/German.yml"));
        Files.delete(dir.resolve("plugins/SimpleChatChannels/players.yml"));
        host.run("disable");
        assertEquals("&7Du bist jetzt nicht an der Tastatur.", file("German.yml").getString("SCC.afk.afkselfmsg1"));
        assertEquals("yes", file("players.yml").getString(Hosts.id("alice") + ".afk.show"));
        assertNotEquals(0L, file("Config.yml").getLong("SCC.broadcastlasttime"));
    }

    @Test
    void aConfigThatDoesNotParseStopsThePlugInAndIsLeftAsItIs() throws Exception {
        Path config = dir.resolve("plugins/SimpleChatChannels/Config.yml");
        // Dropping one closing quote makes the YAML unparseable, while the rest of the text stays
        // the jar's default.
        String broken = Hosts.resource("Config.yml", "  bungee: 'no'", "  bungee: 'no");
        Hosts.write(config, broken);
        ConsoleHost host = Hosts.run(Hosts.start(dir), "join alice", "disable");
        assertEquals(asList("Simple Chat Channels is stopped: a file in its folder could not be read!"), host.to("console"));
        // After disable the broken file must be unchanged, so the plug-in neither overwrote it
        // with defaults nor saved over it.
        assertEquals(broken, new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
    }

    @Test
    void missingSettingsAndWorldNamesAreFilledIn() throws Exception {
        // Three old texts are replaced with empty ones, which removes the bungee line, the MySQL
        // status line and the nether's display name; the language is switched to German.
        ConsoleHost host = Hosts.run(Hosts.start(dir, "  bungee: 'no'\n", "", "    status: 'off'\n", "",
                "      world_nether: Nether\n", "", "language: english", "language: german"), "join alice",
                "cmd alice scc afk");
        assertEquals("no", file("Config.yml").getString("SCC.bungee"));
        assertEquals("off", file("Config.yml").getString("SCC.mysql.status"));
        // The removed nether entry comes back as the bare world name, while the overworld's
        // display name is kept.
        assertEquals("world_nether", file("Config.yml").getString("SCC.worlds.ingameReplace.world_nether"));
        assertEquals("Overworld", file("Config.yml").getString("SCC.worlds.ingameReplace.world"));
        assertEquals(asList("Du bist jetzt nicht an der Tastatur.", "alice ist nicht an der Tastatur."),
                Hosts.afterJoin(host, "alice"));
    }
}
