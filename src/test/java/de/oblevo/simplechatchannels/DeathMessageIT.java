/*
 * Checks the death messages the plug-in sends by driving a console-hosted server through joins,
 * moves and deaths, then comparing what each player received. Each test starts its own server in a
 * temporary folder, and Config.yml edits switch between global and per-world delivery and turn the
 * location and world parts on or off.
 */
package de.oblevo.simplechatchannels;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import consolehost.ConsoleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathMessageIT {
    @TempDir
    Path dir;

    @Test
    void eachCauseNamesItsMobShooterOrKiller() throws Exception {
        // carol holds the deny permission, so her own fall still reaches bob, but she is sent none
        // of the messages.
        ConsoleHost host = Hosts.run(Hosts.start(dir), "perm carol scc.deathmessage.deny", "join alice", "join bob",
                "join carol", "die alice ENTITY_ATTACK Zombie", "die bob ENTITY_ATTACK alice",
                "die alice PROJECTILE Arrow Skeleton", "die bob PROJECTILE Arrow Dispenser", "die carol FALL");
        assertEquals(asList("alice was slain by a zombie in Overworld.", "bob was slain by alice in Overworld.",
                "alice was shot by a skeleton in Overworld.", "bob was shot by a dispenser in Overworld.",
                "carol fell from a great height in Overworld."), Hosts.afterJoin(host, "bob"));
        // alice died again later, so only her first line, the zombie kill, is compared.
        assertEquals(asList("alice was slain by a zombie in Overworld."), Hosts.afterJoin(host, "alice").subList(0, 1));
        assertEquals(asList(), Hosts.afterJoin(host, "carol"));
        // The host's own death message recipient gets nothing, so every line above was sent by the
        // plug-in itself.
        assertEquals(asList(), host.to("death message"));
    }

    @Test
    void perWorldMessagesReachEveryoneInTheWorldWithTheLocation() throws Exception {
        // Per-world delivery with location on: bob shares alice's world and sees her deaths with
        // her join coordinates, while carol, moved to the nether first, sees only her own.
        ConsoleHost host = Hosts.run(Hosts.start(dir, "showwho: global", "showwho: per World", "location: 'no'",
                "location: 'yes'"), "join alice", "join bob", "join carol", "move carol world_nether 5 70 5",
                "die alice CONTACT", "die alice BLOCK_EXPLOSION", "die carol VOID");
        assertEquals(asList("alice was pricked to death in Overworld at 0.0,64.0,0.0.",
                "alice was caught in an explosion in Overworld at 0.0,64.0,0.0."), Hosts.afterJoin(host, "bob"));
        assertEquals(asList("carol fell into the void in Nether at 5.0,70.0,5.0."), Hosts.afterJoin(host, "carol"));
    }

    @Test
    void theThirstFileTurnsACustomDeathIntoThirst() throws Exception {
        // The file lies under the working directory rather than the temporary folder, so the
        // finally block removes it to keep other tests from reading it.
        Path thirst = Paths.get("plugins/Thirst/thirst_data.yml");
        // alice's entry of 3 turns her CUSTOM death into a thirst death, while bob's entry of 9
        // leaves his as a plain death.
        Hosts.write(thirst, Hosts.id("alice") + ": 3\n" + Hosts.id("bob") + ": 9\n");
        try {
            ConsoleHost host = Hosts.run(Hosts.start(dir, "showwho: global", "showwho: per World", "world: 'yes'",
                    "world: 'no'"), "join alice", "join bob", "die alice CUSTOM", "die bob CUSTOM");
            assertEquals(asList("alice died of thirst.", "bob died."), Hosts.afterJoin(host, "alice"));
            assertEquals(asList("alice died of thirst.", "bob died."), Hosts.afterJoin(host, "bob"));
        } finally {
            Files.delete(thirst);
        }
    }
}
