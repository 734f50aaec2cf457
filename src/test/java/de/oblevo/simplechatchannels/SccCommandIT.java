/*
 * Drives the built plug-in through ConsoleHost action lines (perm, join, cmd, chat) in a fresh
 * temporary folder and checks, in order, the lines that Hosts.afterJoin returns for a player. Each
 * test grants only the scc.command permissions it names, so a player without one gets the refusal
 * text. Expected strings are compared exactly, including trailing spaces and empty list tails.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SccCommandIT {
    @TempDir
    Path dir;

    @Test
    void channelsAreSwitchedListedAndExplained() throws Exception {
        // alice may use global, world and info, but bob may use only global; after alice leaves
        // both channels bob's hello must not reach her, while again, sent after she rejoins
        // global, must.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm alice scc.command.world",
                "perm alice scc.command.info", "perm bob scc.command.global", "join alice", "join bob",
                "cmd alice scc global off", "cmd alice scc world off", "chat bob hello", "cmd alice scc channels",
                "cmd alice scc global on", "cmd alice scc global maybe", "chat bob again", "cmd alice scc info");
        // With both channels left, Joined: has an empty tail rather than none, unlike another
        // player's listing in the next test. maybe is neither on nor off, so it gets the usage
        // line.
        assertEquals(asList("You left the global channel.", "You left the world channel.", "Joined: ",
                "Allowed, not joined: Global, World",
                "Not allowed: Local, Auction, Trade, Support, Team, Admin",
                "You joined the global channel.", "Use /scc global on|off", "[Global] bob: again",
                "===== Simple Chat Channels ====="), Hosts.afterJoin(host, "alice").subList(0, 9));
        // Only the first nine lines, up to the info header, are compared; the nine after it are
        // pinned by count alone.
        assertEquals(18, Hosts.afterJoin(host, "alice").size());
    }

    @Test
    void channelsOfAnotherPlayerAreAddedRemovedAndShown() throws Exception {
        // Only admin holds add, remove and channels; bob holds none, so his own add attempt is
        // refused.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm admin scc.command.add", "perm admin scc.command.remove",
                "perm admin scc.command.channels", "join admin", "join bob",
                "cmd admin scc add bob team", "cmd admin scc add bob all", "cmd admin scc channels bob",
                "cmd admin scc remove bob all", "cmd admin scc remove bob team", "cmd admin scc channels bob",
                "cmd admin scc add nobody team", "cmd admin scc add bob chess", "cmd bob scc add admin team");
        // all gives bob the seven public channels but not Admin, and removing team after all still
        // reports it taken. An unknown player or channel gets its own reply rather than the usage
        // line.
        assertEquals(asList("Player bob: given the team channel.", "Player bob now has every public channel.",
                "bob - joined: Global, Local, Auction, Trade, Support, World, Team",
                "bob - allowed, not joined: ", "bob - not allowed: Admin",
                "Player bob no longer has any public channel.", "Player bob: taken the team channel.",
                "bob - joined: none", "bob - allowed, not joined: none",
                "bob - not allowed: Global, Local, Auction, Trade, Support, World, Team, Admin",
                "The player nobody is not online.",
                "Unknown channel: use global, local, auktion, trade, support, team, admin, world or all."),
                Hosts.afterJoin(host, "admin"));
        assertEquals(asList("You do not have permission to do that."), Hosts.afterJoin(host, "bob"));
    }

    @Test
    void broadcastDeathMessagesAfkAndSpyAreSwitched() throws Exception {
        // alice holds broadcast and spy; bob holds nothing, so his spy is refused.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.broadcast", "perm alice scc.command.spy",
                "join alice", "join bob", "cmd alice scc broadcast server restart soon", "cmd alice scc broadcast",
                "cmd alice scc deathmessage off", "cmd alice scc deathmessage off", "cmd alice scc deathmessage on",
                "cmd alice scc spy", "cmd alice scc spy", "cmd bob scc spy",
                "cmd alice scc afk", "cmd alice scc afk", "cmd alice scc afk show", "cmd alice scc afk");
        // The broadcast line keeps a trailing space after the text. Once afk show has run, going
        // away again is no longer announced.
        assertEquals(asList("[Broadcast] server restart soon ", "Use /scc broadcast <text>", "/scc info",
                "Death messages are off.", "Death messages are already off.", "/scc info",
                "Death messages are on again.", "You are spying now.", "You stopped spying.",
                "You are now away from the keyboard.", "alice is away from the keyboard.",
                "Welcome back, you are no longer away.", "alice is away from the keyboard.",
                "Other players are no longer told when you are away.", "You are now away from the keyboard."),
                Hosts.afterJoin(host, "alice"));
        // bob sees the broadcast and two away notices of alice, but none of her own replies.
        assertEquals(asList("[Broadcast] server restart soon ", "You do not have permission to do that.",
                "/scc info", "alice is away from the keyboard.", "alice is away from the keyboard."),
                Hosts.afterJoin(host, "bob"));
    }

    @Test
    void ignoringIsToggledAndListed() throws Exception {
        // A second ignore of the same player undoes the first; the list names ignored players by
        // the value of Hosts.id, not by name, and it is empty once all are undone.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.ignore", "perm alice scc.command.ignorelist",
                "join alice", "join bob", "join carol", "join dave", "cmd alice scc ignore bob", "cmd alice scc ignore carol",
                "cmd alice scc ignore bob", "cmd alice scc ignorelist", "cmd alice scc ignore dave",
                "cmd alice scc ignore carol", "cmd alice scc ignore dave", "cmd alice scc ignorelist",
                "cmd alice scc ignore nobody");
        assertEquals(asList("You now ignore bob.", "You now ignore carol.", "You no longer ignore bob.",
                "You ignore: " + Hosts.id("carol"), "You now ignore dave.", "You no longer ignore carol.",
                "You no longer ignore dave.", "You ignore: ", "This player is not online.", "/scc info"),
                Hosts.afterJoin(host, "alice"));
    }

    @Test
    void missingArgumentsAndUnknownPlayersGetTheUsage() throws Exception {
        // A command missing an argument falls back to the /scc info line, except global without on
        // or off, which gets its own usage, and channels with an unknown player, which names that
        // player.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm alice scc.command.global", "perm alice scc.command.add",
                "perm alice scc.command.channels", "perm alice scc.command.ignore", "join alice", "join bob",
                "cmd alice scc", "cmd alice scc global", "cmd alice scc add bob", "cmd alice scc channels nobody",
                "cmd alice scc deathmessage", "cmd alice scc ignore");
        assertEquals(asList("/scc info", "Use /scc global on|off", "/scc info", "The player nobody is not online.",
                "/scc info", "/scc info"), Hosts.afterJoin(host, "alice"));
    }
}
