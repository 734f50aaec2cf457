/*
 * Checks join and quit handling: the welcome a player gets, the channel list built from current
 * permissions on each join, and whether announcements reach the host's join and quit message
 * recipients. Both tests compare what was recorded after a fixed list of actions.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinQuitIT {
    @TempDir
    Path dir;

    @Test
    void firstAndReturningJoinsRebuildTheChannelsAndQuitsAreAnnounced() throws Exception {
        // alice leaves trade before quitting, yet her second join lists Trade, Team, because the
        // list is rebuilt from permissions alone: global is lost and team is gained.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm alice scc.command.trade",
                "join alice", "join bob", "cmd alice scc trade off", "quit alice", "unperm alice scc.command.global",
                "perm alice scc.command.team", "join alice", "quit bob");
        assertEquals(asList("Welcome to Akandor, alice!", "Your channels: Global, Trade",
                "You left the trade channel.", "Welcome back, alice!", "Your channels: Trade, Team"),
                host.to("alice"));
        assertEquals(asList("alice joined the game.", "bob joined the game.", "alice joined the game."),
                host.to("join message"));
        assertEquals(asList("alice left the game.", "bob left the game."), host.to("quit message"));
    }

    @Test
    void joinAndQuitMessagesCanBeTurnedOff() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.start(dir, "showjoin: 'yes'", "showjoin: 'no'", "showquit: 'yes'",
                "showquit: 'no'"), "join alice", "quit alice", "join alice");
        // With both announcements off, a returning player still gets the channel line but no
        // welcome-back line.
        assertEquals(asList("Welcome to Akandor, alice!", "Your channels: ",
                "Your channels: "), host.to("alice"));
        assertEquals(asList(), host.to("join message"));
        assertEquals(asList(), host.to("quit message"));
    }
}
