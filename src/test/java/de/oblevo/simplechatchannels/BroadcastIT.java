/*
 * Tests the repeating broadcast: with the repetition set to 0 minutes, each wait-and-tick round
 * sends one info line to every online player, and with the default setting a tick right after
 * enabling sends nothing.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import consolehost.ConsoleHost;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BroadcastIT {
    @TempDir
    Path dir;

    @Test
    void aRandomBroadcastGoesToEveryoneEachRepetition() throws Exception {
        // Two wait-and-tick rounds give exactly two broadcasts.
        ConsoleHost host = Hosts.run(Hosts.start(dir, "broadcastrepetitioninminutes: 30",
                "broadcastrepetitioninminutes: 0"), "join alice", "join bob", "wait 5", "tick", "wait 5", "tick");
        List<String> texts = asList("[Info] Be friendly to each other in chat.",
                "[Info] Type /scc info to learn about the chat channels.",
                "[Info] Write /pn <player> <text> to send a private message.");
        assertEquals(2, Hosts.afterJoin(host, "alice").size());
        // The text is picked at random, so only membership in the three known lines is checked,
        // with the actual list as the failure message.
        assertTrue(texts.containsAll(Hosts.afterJoin(host, "alice")), Hosts.afterJoin(host, "alice").toString());
        // Random or not, both players must have seen the same sequence.
        assertEquals(Hosts.afterJoin(host, "alice"), Hosts.afterJoin(host, "bob"));
    }

    @Test
    void theFirstBroadcastWaitsAFullRepetitionAfterEnable() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.start(dir), "join alice", "tick");
        assertEquals(asList(), Hosts.afterJoin(host, "alice"));
    }
}
