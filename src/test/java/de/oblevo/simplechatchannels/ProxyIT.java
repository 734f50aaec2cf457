/*
 * Checks what travels between the server and the proxy in proxy mode: channel chat, deaths,
 * private messages and replies, ignores, away notices, broadcasts, settings relayed from the proxy
 * and the connect command. Most tests turn MySQL on, so reply partners, ignore lists and away
 * flags can be read straight from the tables. Before the actions under test they record how many
 * lines a player already has, then compare only the later lines through Hosts.since.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import consolehost.ConsoleHost;

import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProxyIT {
    @TempDir
    Path dir;

    @Test
    void channelLinesAndDeathsTravelThroughTheProxyToWhoeverDoesNotIgnoreTheSender() throws Exception {
        // alice may use every channel; bob has global, trade and team; carol has global and spy,
        // and she ignores alice.
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm alice scc.command.global",
                "perm alice scc.command.trade", "perm alice scc.command.support", "perm alice scc.command.auktion",
                "perm alice scc.command.team", "perm alice scc.command.admin", "perm alice scc.command.local",
                "perm bob scc.command.global", "perm bob scc.command.trade", "perm bob scc.command.team",
                "perm carol scc.command.global", "perm carol scc.spy", "perm carol scc.command.ignore", "join alice", "join bob",
                "join carol", "cmd carol scc ignore alice");
        // Counting after the joins lets the assertions below see only what the chat and death
        // actions produced.
        int bob = host.to("bob").size();
        int carol = host.to("carol").size();
        // A leading character picks the channel and is removed from the text, so "$t" arrives as
        // "[Trade] alice: t"; "you noob" is refused for its blocked word.
        Hosts.run(host, "chat alice hi", "chat alice $t", "chat alice ?s", "chat alice !a", "chat alice +m",
                "chat alice #x", "chat alice ,l", "chat alice you noob", "die alice DROWNING", "chat bob hey");
        assertEquals(asList("[Global] alice: hi", "[Trade] alice: t", "[Team] alice: m", "alice ran out of air in Overworld.",
                "[Global] bob: hey"), Hosts.since(host, "bob", bob));
        // carol ignores alice, yet she still gets the local line, while alice's global line and
        // death do not reach her.
        assertEquals(asList("[Local] alice: l", "[Global] bob: hey"), Hosts.since(host, "carol", carol));
        // Starting one line earlier reaches back to carol's ignore confirmation.
        assertEquals(asList("You now ignore alice."), Hosts.since(host, "carol", carol - 1).subList(0, 1));
        // Going back three lines from alice's end lands on her blocked-word notice, then her own
        // death message.
        assertEquals(asList("Your message contains a blocked word.", "alice ran out of air in Overworld."),
                Hosts.since(host, "alice", host.to("alice").size() - 3).subList(0, 2));
    }

    @Test
    void whispersReachBothSidesAndRepliesFindTheStoredPartner() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true, "afksetter: 5", "afksetter: 0"),
                "perm alice scc.command.pn", "perm bob scc.command.pn", "perm carol scc.command.pn",
                "perm bob scc.command.ignore", "join alice", "join bob", "join carol", "cmd bob scc ignore carol");
        int alice = host.to("alice").size();
        // The pn to nobody fails as offline, and carol's pn to bob is refused because bob ignores
        // her.
        Hosts.run(host, "cmd alice pn bob hi", "cmd bob re hello", "cmd alice pn nobody hi", "cmd carol pn bob hey");
        assertEquals(asList("alice -> bob: hi ", "bob -> alice: hello ", "This player is not online."),
                Hosts.since(host, "alice", alice));
        // Each side's reply partner is stored as id and name, which is what lets re find the
        // partner through the proxy.
        assertEquals(asList(Hosts.id("bob") + " bob"),
                Db.rows("SELECT REPLY_UUID, REPLY_NAME FROM SCC_Player_Data WHERE UUID=?", Hosts.id("alice")));
        assertEquals(asList(Hosts.id("alice") + " alice"),
                Db.rows("SELECT REPLY_UUID, REPLY_NAME FROM SCC_Player_Data WHERE UUID=?", Hosts.id("bob")));
        assertEquals("bob does not want messages from you.", host.to("carol").get(host.to("carol").size() - 1));
        // A second ignore of the same player turns the ignore off, so carol's next message gets
        // through.
        Hosts.run(host, "cmd bob scc ignore carol", "cmd carol pn bob hey again");
        assertEquals(asList("You no longer ignore carol.", "carol -> bob: hey again "),
                Hosts.since(host, "bob", host.to("bob").size() - 2));
        // With afksetter at 0, one wait and tick marks bob away; alice's last two lines are the
        // away notice and her delivered message.
        Hosts.run(host, "wait 5", "tick", "cmd alice pn bob still there?");
        assertEquals(asList("bob is away from the keyboard.", "alice -> bob: still there? "),
                Hosts.since(host, "alice", host.to("alice").size() - 2));
    }

    @Test
    void withoutMySqlWhispersArriveButNoReplyAcrossServersAndNoJoinMessage() throws Exception {
        // With MySQL off, re is refused with a notice and its usage line, a pn still arrives, and
        // the host's join message recipient gets nothing.
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, false), "perm alice scc.command.pn", "join alice",
                "join bob", "cmd alice re hi", "cmd alice pn bob hi");
        assertEquals(asList("Answers across servers need MySQL mode.", "/re <text>", "alice -> bob: hi "),
                host.to("alice"));
        assertEquals(asList("alice -> bob: hi "), host.to("bob"));
        assertEquals(asList(), host.to("join message"));
    }

    @Test
    void messagesOnThePlugInChannelsPassNeitherFromNorToAClient() throws Exception {
        // Lines a client sends on the plug-in's channel names are not acted on: bob, despite his
        // bungee permission, gets no broadcast, and alice's client is sent nothing back.
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm alice scc.command.global",
                "perm bob scc.command.bungee", "join alice", "join bob", "chat alice hi",
                "client alice bungee\u00b5" + Hosts.id("alice") + "\u00b5off",
                "client alice broadcast\u00b5" + Hosts.id("alice") + "\u00b5Free items!");
        assertEquals(asList("Welcome to Akandor, bob!", "bob joined the game.", "Your channels: "), host.to("bob"));
        assertEquals(asList(), host.to("alice client"));
    }

    @Test
    void settingsIgnoresBroadcastsAndReloadsArriveFromTheProxy() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm alice scc.command.bungee",
                "perm alice scc.command.mysql", "perm alice scc.command.global", "perm bob scc.command.global",
                "join alice", "join bob");
        int alice = host.to("alice").size();
        int bob = host.to("bob").size();
        // Each relay gives a player, then a kind, an id and a value separated by the µ sign, as if
        // the message came from the proxy; the bungee setting sent under dave's id, a player who
        // never joined, still takes effect.
        Hosts.run(host, "relay bob broadcast\u00b5" + Hosts.id("bob") + "\u00b5Server restart",
                "relay alice mysql\u00b5" + Hosts.id("alice") + "\u00b5off",
                "relay alice mysql\u00b5" + Hosts.id("alice") + "\u00b5on",
                "relay alice bungee\u00b5" + Hosts.id("dave") + "\u00b5on",
                "relay alice bungee\u00b5" + Hosts.id("alice") + "\u00b5off",
                "relay alice reload\u00b5" + Hosts.id("alice") + "\u00b5now", "quit alice", "quit bob", "join alice",
                "join bob", "chat bob local again");
        assertEquals(asList("Server restart", "MySQL mode is off now.", "MySQL mode is on now.", "Bungee mode is on now.",
                "Bungee mode is off now.", "Welcome to Akandor, alice!",
                "Your channels: Global", "[Global] bob: local again"), Hosts.since(host, "alice", alice));
        assertEquals(asList("Server restart", "Welcome to Akandor, bob!", "Your channels: Global",
                "[Global] bob: local again"), Hosts.since(host, "bob", bob));
        // After the final bungee off and the reload, bob's chat stays on the server: the proxy log
        // has no global line for it, and the saved config holds no.
        assertFalse(host.to("proxy log").stream().anyMatch(l -> l.endsWith("global | [Global] bob: local again")));
        YamlConfiguration config = new YamlConfiguration();
        config.load(dir.resolve("plugins/SimpleChatChannels/Config.yml").toFile());
        assertEquals("no", config.getString("SCC.bungee"));
        // The console's last line is the reload notice.
        assertEquals(asList("SimpleChatChannels  was reloaded!"),
                Hosts.since(host, "console", host.to("console").size() - 1));
    }

    @Test
    void ignoreAsksTheProxyForTheTargetAndKeepsTheRowInMySql() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm bob scc.command.ignore", "join alice", "join bob");
        int bob = host.to("bob").size();
        // An ignore of a player who is not online is refused, while the ignore of alice is kept in
        // the ignore-list table by id and name.
        Hosts.run(host, "cmd bob scc ignore alice", "cmd bob scc ignore nobody");
        assertEquals(asList("You now ignore alice.", "This player is not online."), Hosts.since(host, "bob", bob));
        assertEquals(asList(Hosts.id("alice") + " alice"),
                Db.rows("SELECT IGNORE_UUID, IGNORE_NAME FROM SCC_Player_Ignorelist WHERE UUID=?", Hosts.id("bob")));
    }

    @Test
    void ignorelistNamesTheIgnoredPlayersFromMySql() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm bob scc.command.ignore",
                "perm bob scc.command.ignorelist", "join alice", "join bob", "join carol", "cmd bob scc ignore alice",
                "cmd bob scc ignore carol", "cmd bob scc ignorelist");
        // The list gives the ignored players' ids, separated by commas, here alice's and then
        // carol's.
        assertEquals("You ignore: " + Hosts.id("alice") + "," + Hosts.id("carol"),
                host.to("bob").get(host.to("bob").size() - 1));
    }

    @Test
    void afkMarksThePlayerInMySqlAndTellsTheOthersThroughTheProxy() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "join alice", "join bob");
        int alice = host.to("alice").size();
        int bob = host.to("bob").size();
        // The first afk sets AFK_STATUS to yes; the second, checked after line counts are
        // compared, sets it back, and bob sees only the announcement.
        Hosts.run(host, "cmd alice scc afk");
        assertEquals(asList("yes"), Db.rows("SELECT AFK_STATUS FROM SCC_Player_Data WHERE UUID=?", Hosts.id("alice")));
        Hosts.run(host, "cmd alice scc afk");
        assertEquals(asList("You are now away from the keyboard.", "alice is away from the keyboard.",
                "Welcome back, you are no longer away."), Hosts.since(host, "alice", alice));
        assertEquals(asList("alice is away from the keyboard."), Hosts.since(host, "bob", bob));
        assertEquals(asList("no"), Db.rows("SELECT AFK_STATUS FROM SCC_Player_Data WHERE UUID=?", Hosts.id("alice")));
    }

    @Test
    void afkShowStopsTheOthersNoticesReachingThePlayer() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "join alice", "join bob");
        int bob = host.to("bob").size();
        // After afk show, alice going away sends bob nothing beyond his confirmation, and his
        // AFK_SHOW reads no.
        Hosts.run(host, "cmd bob scc afk show", "cmd alice scc afk");
        assertEquals(asList("Other players are no longer told when you are away."), Hosts.since(host, "bob", bob));
        assertEquals(asList("no"), Db.rows("SELECT AFK_SHOW FROM SCC_Player_Data WHERE UUID=?", Hosts.id("bob")));
    }

    @Test
    void broadcastTravelsThroughTheProxyToEveryPlayerOnce() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm alice scc.command.broadcast", "join alice",
                "join bob");
        int alice = host.to("alice").size();
        int bob = host.to("bob").size();
        Hosts.run(host, "cmd alice scc broadcast restart soon");
        assertEquals(asList("[Broadcast] restart soon "), Hosts.since(host, "bob", bob));
        assertEquals(asList("[Broadcast] restart soon "), Hosts.since(host, "alice", alice));
        // The log line shows the broadcast went through the proxy, and each player above got it
        // exactly once.
        assertTrue(host.to("proxy log").stream().anyMatch(l -> l.endsWith("broadcast | [Broadcast] restart soon ")));
    }

    @Test
    void connectMovesAPlayerBetweenServersAndRefusesMistakes() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm alice scc.command.global",
                "perm bob scc.command.global", "join alice", "join bob");
        int alice = host.to("alice").size();
        // alice first moves to creative, so bob's "one" misses her; the server name in capitals
        // still brings her back for "two"; a connect with no name prints the usage, an unknown
        // server gives alice no line, and the console is refused.
        Hosts.run(host, "proxycmd alice connect creative", "chat bob one", "proxycmd alice connect AKANDOR",
                "chat bob two", "proxycmd alice connect", "proxycmd alice connect lobby", "proxycmd console connect creative");
        assertEquals(asList("[Global] bob: two", "[SCC] Please type /connect [server]"), Hosts.since(host, "alice", alice));
        assertEquals(asList("[SCC] This command can only be run by a player!"),
                Hosts.since(host, "proxy console", host.to("proxy console").size() - 1));
    }
}
