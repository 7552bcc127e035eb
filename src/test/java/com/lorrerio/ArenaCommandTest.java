/*
 * Exercises the /koth command tree on a started server: creating and listing arenas, setting
 * areas, settings and their limits, start messages, info, tab completion and permission. Each test
 * sends command strings through run or runAs, checks the returned result and the last reply, and
 * sometimes reads the KothArena from KothManager directly. Arena names are compared without case,
 * so "alpha" finds and collides with "Alpha", but they are shown as they were created.
 */
package com.lorrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothEvents;
import com.lorrerio.koth.KothManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ArenaCommandTest extends ServerTestBase {

    @Test
    void modRegistersKothAndLoadsSavedDataOnceTheServerHasStarted() throws Exception {
        run("koth create Alpha");
        server.stopServer();
        // Clearing the in-memory manager ensures that Alpha can only reappear by being read back
        // from the world folder.
        KothManager.get().clear();
        server = new MinecraftServer(world);
        // Before start() the koth command is not registered, so the dispatcher rejects the input
        // as a syntax error.
        assertThrows(CommandSyntaxException.class, () -> run("koth list"));
        assertFalse(KothManager.get().exists("Alpha"));
        server.start();
        assertEquals(1, run("koth list"));
        assertEquals("KOTHs:\nAlpha: Idle", last());
    }

    @Test
    void createAndListArenas() throws Exception {
        assertEquals(0, run("koth list"));
        assertEquals("There are no KOTHs", last());
        assertEquals(1, run("koth create Alpha"));
        assertTrue(last().startsWith("KOTH Alpha created\nSet the hill with /koth Alpha area hill set"));
        run("koth create beta");
        // The duplicate check ignores case: "alpha" collides with "Alpha" and the command returns
        // 0.
        assertEquals(0, run("koth create alpha"));
        assertEquals("KOTH alpha already exists", last());
        run("koth beta disable");
        run("koth list");
        assertEquals("KOTHs:\nAlpha: Idle\nbeta: Idle (disabled)", last());
    }

    @Test
    void areaCornersComeBackAsMinAndMaxInTheSendersDimension() throws Exception {
        run("koth create Alpha");
        ServerPlayer op = join("Op", true);
        op.teleportTo(nether(), 0, 70, 0);
        // The corners are given max first and come back sorted, and the arena takes the sender's
        // dimension (the nether after the teleport).
        runAs(op, "koth Alpha area hill set 4 66 4 0 64 0");
        KothArena a = KothManager.get().get("alpha");
        assertEquals(new BlockPos(0, 64, 0), a.hillArea.min);
        assertEquals(new BlockPos(4, 66, 4), a.hillArea.max);
        assertEquals("minecraft:the_nether", a.dimension);
        // Relative coordinates resolve against the op at (0, 70, 0): ~-2 ~ ~ gives (-2, 70, 0) and
        // ~2 ~10 ~1 gives (2, 80, 1).
        runAs(op, "koth Alpha area arena set ~-2 ~ ~ ~2 ~10 ~1");
        assertEquals(new BlockPos(-2, 70, 0), a.arenaArea.min);
        assertEquals(new BlockPos(2, 80, 1), a.arenaArea.max);
        assertEquals(0, run("koth Gamma area hill set 0 0 0 1 1 1"));
        assertEquals("KOTH Gamma not found. Create it with /koth create Gamma", last());
        // A corner at y 320 is refused during argument parsing, so it throws instead of returning
        // 0.
        assertThrows(CommandSyntaxException.class, () -> run("koth Alpha area arena set 0 320 0 1 1 1"));
    }

    @Test
    void settingsAreConfirmedAndValuesUnderTheMinimumRefused() throws Exception {
        KothArena a = alpha();
        run("koth Alpha minplayers 3");
        assertEquals("Min players of Alpha set to 3", last());
        run("koth Alpha capturetime 45");
        run("koth Alpha timeout 2");
        assertEquals("Timeout of Alpha set to 2 minutes", last());
        // Minutes are stored as ticks: 2 × 60 × 20 = 2400.
        assertEquals(2400, a.timeoutTicks);
        run("koth Alpha timeout 0");
        assertEquals("Timeout of Alpha turned off", last());
        run("koth Alpha disable");
        assertFalse(a.enabled);
        run("koth Alpha info");
        assertTrue(last().contains("Enabled: no\n"), last());
        assertTrue(last().contains("Min players: 3\nCapture time: 45s\nTimeout: off\n"), last());
        run("koth Alpha enable");
        assertTrue(a.enabled);
        // Out-of-range values (minplayers or capturetime below 1, a negative timeout) fail while
        // parsing, so the earlier setting of 3 is untouched.
        assertThrows(CommandSyntaxException.class, () -> run("koth Alpha minplayers 0"));
        assertThrows(CommandSyntaxException.class, () -> run("koth Alpha capturetime 0"));
        assertThrows(CommandSyntaxException.class, () -> run("koth Alpha timeout -1"));
        assertEquals(3, a.minPlayers);
    }

    @Test
    void startMessageFillsPlaceholdersAndIsBroadcastAtTheNextStart() throws Exception {
        KothArena a = alpha();
        run("koth Alpha message &6{koth} at {x} {y} {z}, {minplayers}+ players, {capturetime}s");
        // {x} {y} {z} are filled from the hill's min corner (0 64 0), {minplayers} and
        // {capturetime} from the arena's current settings.
        assertTrue(last().contains("Preview: Alpha at 0 64 0, 1+ players, 30s"), last());
        // The & colour codes in the stored message become § codes when it is formatted.
        assertEquals("§6Alpha at 0 64 0, 1+ players, 30s", KothEvents.formatMessage(a.startMessage, a));
        run("koth Alpha start");
        assertTrue(server.log.contains("Alpha at 0 64 0, 1+ players, 30s"));
        run("koth Alpha cancel");
        run("koth Alpha message reset");
        // Resetting clears the custom message, so the next start broadcasts the default text
        // checked below.
        assertNull(a.startMessage);
        run("koth Alpha start");
        assertTrue(server.log.contains("KOTH Alpha has started at 0 64 0! Take the hill!"));
        // Sin colina, las coordenadas quedan sin rellenar
        assertEquals("§a{x} Beta", KothEvents.formatMessage("&a{x} {koth}", new KothArena("Beta", "minecraft:overworld")));
    }

    @Test
    void infoShowsEverySettingAndWhatIsNotConfigured() throws Exception {
        run("koth create Beta");
        run("koth Beta info");
        // An arena with no areas reports both as not configured instead of failing.
        assertTrue(last().contains("Hill: not configured\nArena: not configured\n"), last());
        alpha();
        // Two minutes is shown in info as every 120 seconds.
        run("koth Alpha schedule minutes 2");
        run("koth Alpha message hello");
        run("koth Alpha info");
        assertEquals("--- KOTH Alpha ---\nState: Idle\nEnabled: yes\n"
                + "Hill: BlockPos[x=0, y=64, z=0] to BlockPos[x=4, y=66, z=4]\n"
                + "Arena: BlockPos[x=-10, y=60, z=-10] to BlockPos[x=10, y=80, z=10]\n"
                + "Min players: 1\nCapture time: 30s\nTimeout: 5 minutes\nSchedule: every 120 seconds\n"
                + "Start message: hello", last());
    }

    @Test
    void tabCompletesArenaNamesHologramTargetsAndIds() throws Exception {
        run("koth create Alpha");
        run("koth create beta");
        run("koth hologram create global 0 70 0");
        assertEquals(List.of("alpha"), complete("koth leaderboard a"));
        // Hologram targets suggest "global" first, then the arena names in lower case.
        assertEquals(List.of("global", "alpha", "beta"), complete("koth hologram create "));
        // The first hologram created gets the id holo1.
        assertEquals(List.of("holo1"), complete("koth hologram remove h"));
    }

    @Test
    void kothNeedsPermissionLevelTwo() throws Exception {
        ServerPlayer bob = join("Bob", false);
        ServerPlayer alice = join("Alice", true);
        // Without level two the node is hidden, so Bob gets the dispatcher's unknown-command error
        // rather than a permission message.
        CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> runAs(bob, "koth list"));
        assertEquals("Unknown or incomplete command", e.getMessage());
        runAs(alice, "koth list");
        // Alice's reply goes to her own seen list, not to the server's replies.
        assertEquals("There are no KOTHs", last(alice.seen));
    }

    private List<String> complete(String input) {
        return server.getCommands().getDispatcher()
                .getCompletionSuggestions(input, server.createCommandSourceStack()).join().getList();
    }
}
