/*
 * Checks the pn and re private-message commands on a single server. It covers delivery to the
 * sender, the target and spies, a reply to the last partner, and the notices for offline,
 * ignoring, away or missing targets, a blocked word and a missing permission.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrivateMessageIT {
    @TempDir
    Path dir;

    @Test
    void pnReachesTheTargetAndSpiesAndReAnswersIt() throws Exception {
        // carol has the spy permission but not pn, so she sees the alice and bob exchange while
        // her own pn is refused.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.pn", "perm bob scc.command.pn",
                "perm carol scc.spy", "join alice", "join bob", "join carol", "cmd alice pn bob meet at spawn",
                "cmd bob re on my way", "cmd alice pn nobody hi", "cmd carol pn bob hi");
        // Each delivered line ends with a space after the text, and a failed pn prints the usage
        // line after the reason.
        assertEquals(asList("alice -> bob: meet at spawn ", "bob -> alice: on my way ", "This player is not online.",
                "/pn <player> <text>"), Hosts.afterJoin(host, "alice"));
        assertEquals(asList("alice -> bob: meet at spawn ", "bob -> alice: on my way "), Hosts.afterJoin(host, "bob"));
        assertEquals(asList("alice -> bob: meet at spawn ", "bob -> alice: on my way ",
                "You do not have permission to do that.", "/pn <player> <text>"), Hosts.afterJoin(host, "carol"));
        // Each target hears a note sound: bob for the pn and alice for the re.
        assertEquals(asList("BLOCK_NOTE_PLING"), host.to("bob sound"));
        assertEquals(asList("BLOCK_NOTE_PLING"), host.to("alice sound"));
    }

    @Test
    void anIgnoringOrAwayTargetABlockedWordAndAMissingPartnerAreTold() throws Exception {
        // alice's re comes before she has any partner, bob ignores alice, carol writes to bob
        // before and after he goes away, and carol's last re finds bob gone.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.pn", "perm bob scc.command.pn",
                "perm bob scc.command.ignore", "perm carol scc.command.pn", "join alice", "join bob", "join carol",
                "cmd alice re anyone?", "cmd bob scc ignore alice", "cmd alice pn bob hi", "cmd carol pn bob hi",
                "cmd bob scc afk", "cmd carol pn bob still there?", "cmd carol pn bob noob", "quit bob",
                "cmd carol re hello?");
        assertEquals(asList("This player is not online.", "/re <text>", "bob does not want messages from you.",
                "/pn <player> <text>", "bob is away from the keyboard."), Hosts.afterJoin(host, "alice"));
        // A message to an away player is still delivered, with the away notice after it; the first
        // away line carol gets is the announcement of bob going away.
        assertEquals(asList("carol -> bob: hi ", "bob is away from the keyboard.", "carol -> bob: still there? ",
                "bob is away from the keyboard.", "Your message contains a blocked word.",
                "This player is not online.", "/re <text>"), Hosts.afterJoin(host, "carol"));
    }
}
