/*
 * Integration tests drive a console host through joins, waits, ticks and moves, then compare the
 * chat each player received after joining. They check that idle players are announced as away,
 * that moving ends the status with a welcome-back line sent only to the mover, that idle players
 * are kicked unless they hold scc.afk.exception, and that a player who moves between ticks hears
 * nothing.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AfkIT {
    @TempDir
    Path dir;

    @Test
    void idlePlayersAreMarkedAwayAndMovingEndsIt() throws Exception {
        // Both players sit through "wait 5" and are marked away on the first tick, and the second
        // tick adds no line since they already are; alice's second move yields no second
        // welcome-back because her status is already cleared.
        ConsoleHost host = Hosts.run(Hosts.start(dir, "afksetter: 5", "afksetter: 0"), "join alice", "join bob",
                "wait 5", "tick", "tick", "move alice world 3 64 3", "move alice world 4 64 4", "move bob world 1 64 1");
        assertEquals(asList("You are now away from the keyboard.", "alice is away from the keyboard.",
                "bob is away from the keyboard.", "Welcome back, you are no longer away."),
                Hosts.afterJoin(host, "alice"));
        assertEquals(asList("alice is away from the keyboard.", "You are now away from the keyboard.",
                "bob is away from the keyboard.", "Welcome back, you are no longer away."),
                Hosts.afterJoin(host, "bob"));
    }

    @Test
    void theIdleAreKickedUnlessExempt() throws Exception {
        // Only alice is kicked, as bob holds the exemption permission, yet bob is still marked
        // away on the same tick.
        ConsoleHost host = Hosts.run(Hosts.start(dir, "afksetter: 5", "afksetter: 0", "afkkick: 15", "afkkick: 0"),
                "perm bob scc.afk.exception", "join alice", "join bob", "wait 5", "tick");
        assertEquals(asList("You were kicked for being away too long."), host.to("kick alice"));
        assertEquals(asList("alice was kicked for being away too long.", "You are now away from the keyboard.",
                "bob is away from the keyboard."), Hosts.afterJoin(host, "bob"));
        assertEquals(asList("alice left the game."), host.to("quit message"));
    }

    @Test
    void anActivePlayerIsLeftAlone() throws Exception {
        // With the default config, a join, a move and two ticks leave alice with no messages at
        // all.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "join alice", "tick", "move alice world 1 64 1", "tick");
        assertEquals(asList(), Hosts.afterJoin(host, "alice"));
    }
}
