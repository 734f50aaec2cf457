/*
 * Checks the plug-in's MySQL mode against the test database, mostly with the server behind the
 * proxy. The state and afk helpers read one player's row from the join-quit and player-data
 * tables, so tests can follow the stored flags as players join, switch servers, quit or sit idle.
 * One test starts without the proxy, with the database name and user set but the password left as
 * the default.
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

class MySqlIT {
    @TempDir
    Path dir;

    /**
     * Columns come back as join, quit and confirm flags in that order, for example "yes no no"
     * right after a join.
     */
    private static List<String> state(String name) throws Exception {
        return Db.rows("SELECT JOIN_DATA, QUIT_DATA, CONFIRM_DATA FROM SCC_Player_Join_Quit WHERE UUID=?", Hosts.id(name));
    }

    /**
     * Columns come back as away status then show setting, for example "no yes" for a player who is
     * present.
     */
    private static List<String> afk(String name) throws Exception {
        return Db.rows("SELECT AFK_STATUS, AFK_SHOW FROM SCC_Player_Data WHERE UUID=?", Hosts.id(name));
    }

    @Test
    void loginsSwitchesAndQuitsAnnounceEachJoinAndQuitOnce() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true), "perm alice scc.command.global", "join alice",
                "join bob");
        assertTrue(Db.rows("SHOW TABLES").containsAll(asList("SCC_Player_Data", "SCC_Player_Ignorelist",
                "SCC_Player_Join_Quit")));
        assertEquals(asList("yes no no"), state("alice"));
        assertEquals(asList("no yes"), afk("alice"));
        // The two server switches add no join or quit line for bob; only the final quit does, and
        // it turns the flags to "no yes no".
        Hosts.run(host, "proxycmd alice connect creative", "proxycmd alice connect akandor", "quit alice");
        assertEquals(asList("no yes no"), state("alice"));
        Hosts.run(host, "join alice");
        assertEquals(asList("yes no no"), state("alice"));
        assertEquals(asList("Welcome to Akandor, bob!", "bob joined the game.", "Your channels: ",
                "alice left the game.", "alice joined the game."), host.to("bob"));
        assertEquals(asList("Welcome to Akandor, alice!", "alice joined the game.", "Your channels: Global",
                "bob joined the game.", "alice left the game.", "Welcome to Akandor, alice!", "alice joined the game.",
                "Your channels: Global"),
                host.to("alice"));
        // In proxy mode the announcements go to players directly, so the host's join message
        // recipient receives none.
        assertEquals(asList(), host.to("join message"));
    }

    @Test
    void aLoginThatNeverConfirmedIsResetAndTheNextOneWorks() throws Exception {
        ConsoleHost host = Hosts.startProxy(dir, true);
        // A row whose join and confirm flags are both yes makes the next join fail with a kick,
        // which resets the row, and the join after that goes through.
        Db.update("INSERT INTO SCC_Player_Join_Quit VALUES (?, 'yes', 'no', 'yes')", Hosts.id("alice"));
        Hosts.run(host, "join alice");
        assertEquals(asList("MySQL ERROR, please join in 2 Seconds Again!"), host.to("kick alice"));
        assertEquals(asList("no yes no"), state("alice"));
        Hosts.run(host, "join alice");
        assertEquals(asList("yes no no"), state("alice"));
        assertEquals(asList("Welcome to Akandor, alice!", "alice joined the game.", "Your channels: "), host.to("alice"));
    }

    @Test
    void aDatabaseThatRefusesTheLoginStopsThePlugIn() throws Exception {
        ConsoleHost host = Hosts.run(Hosts.start(dir, "status: 'off'", "status: 'on'", "database: minecraft",
                "database: scc_test", "username: minecraft", "username: scc"), "join alice", "chat alice hi");
        // The login is refused without the password, the console reports it, and alice's chat
        // shows in the server's own format.
        assertEquals(asList("Simple Chat Channels MySQL Modus  is not connected!"), host.to("console"));
        assertEquals(asList("<alice> hi"), host.to("alice"));
    }

    @Test
    void theAfkTaskKeepsItsClockInMySqlInProxyMode() throws Exception {
        // afksetter and afkkick are both set to 0, so one wait of 5 and a tick kicks alice, while
        // bob's exception permission marks him away instead.
        ConsoleHost host = Hosts.run(Hosts.startProxy(dir, true, "afksetter: 5", "afksetter: 0", "afkkick: 15",
                "afkkick: 0"), "perm bob scc.afk.exception", "join alice", "join bob", "wait 5", "tick");
        assertEquals(asList("You were kicked for being away too long."), host.to("kick alice"));
        assertEquals(asList("yes yes"), afk("bob"));
        Hosts.run(host, "move bob world 2 64 2");
        // Moving clears bob's away flag in the table, and he gets the welcome-back line.
        assertEquals(asList("no yes"), afk("bob"));
        assertEquals(asList("alice was kicked for being away too long.", "You are now away from the keyboard.",
                "bob is away from the keyboard.", "Welcome back, you are no longer away."),
                host.to("bob").subList(3, 7));
    }
}
