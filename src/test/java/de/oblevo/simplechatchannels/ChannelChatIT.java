/*
 * Tests channel chat end to end: the first character of a message picks the channel, channel
 * permissions gate both sending and receiving, local chat is limited by distance and world while
 * spies get copies, and ignores, the word filter, single-character messages and a jail flag in
 * another plugin's player file stop delivery.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChannelChatIT {
    @TempDir
    Path dir;

    @Test
    void eachFirstCharacterChoosesItsChannel() throws Exception {
        // Prefixes map as comma Local, # Admin, + Team, ! Auction, $ Trade, ? Support, degree sign
        // World, and no prefix Global; the prefix character is stripped. Prefix 4 and suffix 2
        // show up as "[VIP]" and the "+" after the name.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm alice scc.command.local",
                "perm alice scc.command.admin", "perm alice scc.command.team", "perm alice scc.command.auktion",
                "perm alice scc.command.trade", "perm alice scc.command.support", "perm alice scc.command.world",
                "perm alice scc.prefix.4", "perm alice scc.suffix.2", "perm bob scc.command.global",
                "perm bob scc.command.trade", "join alice", "join bob",
                "chat alice ,a", "chat alice #b", "chat alice +c", "chat alice !d", "chat alice $e", "chat alice ?f",
                "chat alice \u00b0g", "chat alice hi", "chat bob !not mine");
        assertEquals(asList("[Local] [VIP] alice+ : a", "[Admin] [VIP] alice+ : b", "[Team] [VIP] alice+ : c",
                "[Auction] [VIP] alice+ : d", "[Trade] [VIP] alice+ : e", "[Support] [VIP] alice+ : f",
                "[World] [VIP] alice+ : g", "[Global] [VIP] alice+ : hi"), Hosts.afterJoin(host, "alice"));
        // Bob holds only global and trade, so he receives just those two lines, and his "!"
        // message is refused instead of sent.
        assertEquals(asList("[Trade] [VIP] alice+ : e", "[Global] [VIP] alice+ : hi",
                "You do not have permission to do that."), Hosts.afterJoin(host, "bob"));
    }

    @Test
    void localReachesFiftyBlocksInTheSameWorldAndSpiesGetCopies() throws Exception {
        // Bob hears ",near" at 50 blocks but not ",far" once moved to 51; carol in world_nether
        // hears nothing, while the spy there still gets both local lines. Both "you noob" lines
        // are filtered and reach nobody.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.local", "perm alice scc.command.world",
                "perm bob scc.command.local", "perm bob scc.command.world", "perm carol scc.command.local",
                "perm spy scc.spy", "join alice", "join bob", "join carol", "join spy",
                "move bob world 0 64 50", "move carol world_nether 0 64 0", "move spy world_nether 0 64 0",
                "chat alice ,near", "move bob world 0 64 51", "chat alice ,far", "chat alice \u00b0all here",
                "chat alice ,you noob", "chat alice \u00b0you noob");
        assertEquals(asList("[Local] alice: near", "[World] alice: all here"), Hosts.afterJoin(host, "bob"));
        assertEquals(Collections.emptyList(), Hosts.afterJoin(host, "carol"));
        assertEquals(asList("[Local] alice: near", "[Local] alice: far", "[World] alice: all here"),
                Hosts.afterJoin(host, "spy"));
    }

    @Test
    void ignoredSendersBlockedWordsAndSingleCharactersReachNobody() throws Exception {
        // "you NOOB" is blocked despite its case, and the single "x" is not even echoed to alice.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm bob scc.command.global",
                "perm carol scc.command.global", "perm bob scc.command.ignore", "join alice", "join bob", "join carol",
                "cmd bob scc ignore alice", "chat alice hello", "chat alice you NOOB", "chat alice x");
        // Having ignored alice, bob sees only his confirmation.
        assertEquals(asList("You now ignore alice."), Hosts.afterJoin(host, "bob"));
        assertEquals(asList("[Global] alice: hello"), Hosts.afterJoin(host, "carol"));
        assertEquals(asList("[Global] alice: hello", "Your message contains a blocked word."),
                Hosts.afterJoin(host, "alice"));
    }

    @Test
    void anEmptyFilterEntryBlocksNothing() throws Exception {
        // The filter becomes ',noob', whose first entry is empty; normal chat, /pn, /re and
        // broadcasts must still pass while "noob" stays blocked.
        ConsoleHost host = Hosts.run(Hosts.start(dir, "wordfilter: idiot,moron,noob", "wordfilter: ',noob'"),
                "perm alice scc.command.global", "perm alice scc.command.pn", "perm alice scc.command.broadcast",
                "perm bob scc.command.global", "perm bob scc.command.pn", "join alice", "join bob", "chat alice hello",
                "cmd alice pn bob hi", "cmd bob re hi back", "cmd alice scc broadcast news", "chat alice you noob");
        // Private messages and broadcasts end with a trailing space in the expected text.
        assertEquals(asList("[Global] alice: hello", "alice -> bob: hi ", "bob -> alice: hi back ", "[Broadcast] news "),
                Hosts.afterJoin(host, "bob"));
        assertEquals("Your message contains a blocked word.", host.to("alice").get(host.to("alice").size() - 1));
    }

    @Test
    void aJailedPlayerCanNeitherChatNorWrite() throws Exception {
        // Relative path outside the temp dir, so the finally block deletes it to keep later tests
        // from seeing alice jailed.
        Path punisher = Paths.get("plugins/Punisher/Players.yml");
        Hosts.write(punisher, Hosts.id("alice") + ":\n  statusjail: 'yes'\n");
        try {
            ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm alice scc.command.pn",
                    "perm bob scc.command.global", "join alice", "join bob", "chat alice let me out",
                    "cmd alice pn bob let me out", "chat bob no");
            // Both her chat and /pn are refused, the latter with only the usage line, yet she
            // still receives bob's chat.
            assertEquals(asList("/pn <player> <text>", "[Global] bob: no"), Hosts.afterJoin(host, "alice"));
            assertEquals(asList("[Global] bob: no"), Hosts.afterJoin(host, "bob"));
        } finally {
            Files.delete(punisher);
        }
    }
}
