/*
 * Checks the packaged jar's contents and that the plug-in starts under ConsoleHost on both the
 * server and the proxy.
 */
package de.oblevo.simplechatchannels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import consolehost.ConsoleHost;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartIT {
    @TempDir
    Path dir;

    @Test
    void theJarHoldsThePlugInAndItsFilesButNoStandIn() throws Exception {
        try (ZipFile jar = new ZipFile(Hosts.JAR)) {
            List<String> names = Collections.list(jar.entries()).stream().map(ZipEntry::getName).collect(Collectors.toList());
            assertTrue(names.containsAll(Arrays.asList("plugin.yml", "bungee.yml", "Config.yml", "players.yml",
                    "German.yml", "English.yml", "BungeeConfig.yml",
                    "de/oblevo/simplechatchannels/spigot/Main.class", "de/oblevo/simplechatchannels/bungee/Main.class")));
            // No class outside the de/ tree may be packed, so no console host or library class
            // ends up in the jar.
            assertFalse(names.stream().anyMatch(n -> n.endsWith(".class") && !n.startsWith("de/")));
        }
    }

    @Test
    void bothPlugInsEnableFromFreshDefaultFilesAndGlobalChatReachesAnotherPlayer() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.start(dir),
                "perm alice scc.command.global", "perm bob scc.command.global",
                "join alice", "join bob", "chat alice hello there");
        // Enabling from an empty folder must write the default files into each plug-in's data
        // folder.
        assertTrue(dir.resolve("plugins/SimpleChatChannels/German.yml").toFile().isFile());
        assertTrue(dir.resolve("proxy/plugins/SimpleChatChannels/BungeeConfig.yml").toFile().isFile());
        assertTrue(host.to("bob").contains("[Global] alice: hello there"));
        // The proxy's log must report the plug-in enabled with exactly this text, including the
        // version and author part.
        assertTrue(host.to("proxy log").contains("Enabled plugin SimpleChatChannels version 2.1.0 by null"));
        // connect run from the proxy console is refused with the plug-in's player-only reply.
        host.run("proxycmd console connect Creative");
        assertEquals(Arrays.asList("[SCC] This command can only be run by a player!"), host.to("proxy console"));
        // ConsoleHost tags unknown actions and caught exceptions with [host], so no such line may
        // appear; the full output is the failure message.
        assertFalse(host.lines().stream().anyMatch(l -> l.startsWith("[host]")), host.lines().toString());
    }
}
