/*
 * Covers the win leaderboards and the text-display holograms that show them. The leaderboard
 * commands are checked for their empty-board messages and their ranked output. LeaderboardManager
 * is checked for its ordering, and holograms are created, listed, refreshed by ticking and
 * removed. Wins are added straight through the manager with fixed UUIDs, so board contents don't
 * depend on players joining.
 */
package com.lorrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrerio.koth.LeaderboardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class LeaderboardHologramTest extends ServerTestBase {
    private final LeaderboardManager boards = LeaderboardManager.get();
    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();

    @Test
    void leaderboardCommandsShowTheTopOrTheEmptyMessages() throws Exception {
        run("koth create Alpha");
        assertEquals(0, run("koth leaderboard"));
        // Each empty board has its own message; a missing arena returns 0 with "not found".
        assertEquals("Nobody has won a KOTH yet", last());
        run("koth leaderboard Alpha");
        assertEquals("Nobody has won Alpha yet", last());
        run("koth leaderboard team");
        assertEquals("No team has won a KOTH yet", last());
        run("koth leaderboard team Alpha");
        assertEquals("No team has won Alpha yet", last());
        assertEquals(0, run("koth leaderboard team Beta"));
        assertEquals("KOTH Beta not found", last());
        boards.addWin("Alpha", bob, "Bob");
        boards.addWin("Alpha", alice, "Alice");
        boards.addWin("Alpha", alice, "Alice");
        boards.addTeamWin("Alpha", "red");
        assertEquals(1, run("koth leaderboard Alpha"));
        // Boards rank by most wins, and a single win reads "1 win".
        assertEquals("Top winners of Alpha:\n#1 Alice - 2 wins\n#2 Bob - 1 win", last());
        run("koth leaderboard");
        assertEquals("Top KOTH winners:\n#1 Alice - 2 wins\n#2 Bob - 1 win", last());
        run("koth leaderboard team alpha");
        assertEquals("Top teams of alpha:\n#1 red - 1 win", last());
    }

    @Test
    void boardsPutMostWinsFirstTeamsTiedByNameAndTheGlobalBoardSumsArenas() {
        boards.addWin("Alpha", bob, "Bob");
        boards.addWin("Alpha", bob, "Bob");
        boards.addWin("Alpha", alice, "Alice");
        boards.addWin("Beta", alice, "Alice");
        boards.addWin("Beta", alice, "Alice");
        // Bob leads Alpha with 2 wins, but the global board sums all arenas, so Alice's 1 + 2 = 3
        // puts her first.
        assertEquals("Bob", boards.getTopForKoth("alpha", 10).get(0).name);
        assertEquals(3, boards.getGlobalTop(10).get(0).wins);
        assertEquals("Alice", boards.getGlobalTop(1).get(0).name);
        assertEquals(1, boards.getGlobalTop(1).size());
        boards.addTeamWin("Alpha", "Red");
        boards.addTeamWin("Alpha", "blue");
        boards.addTeamWin("Beta", "green");
        boards.addTeamWin("Alpha", "green");
        // Teams tied at one win in Alpha are ordered by name without case: blue, green, Red.
        assertEquals(List.of("blue", "green", "Red"), teams(boards.getTeamTopForKoth("Alpha", 10)));
        // Globally green has 2 wins (Alpha and Beta) and comes first; the others keep name order.
        assertEquals(List.of("green", "blue", "Red"), teams(boards.getTeamGlobalTop(10)));
    }

    @Test
    void hologramsKeepOneLiveDisplayEachShowingTheTopAndAreRemoved() throws Exception {
        run("koth create Alpha");
        run("koth hologram create global");
        assertEquals("Hologram holo1 created for global at 0.0 2.0 0.0", last());
        run("koth hologram create Alpha 5 70 5");
        ServerPlayer op = join("Op", true);
        op.teleportTo(server.overworld(), 20, 70, 20);
        runAs(op, "koth hologram create Alpha team");
        assertEquals(0, run("koth hologram create nowhere"));
        assertEquals("nowhere is neither 'global' nor a KOTH", last());
        run("koth hologram list");
        // A hologram created without coordinates is placed two blocks above the sender: 0 2 0 for
        // the console, 20 72 20 for the op at 20 70 20.
        assertEquals("Holograms:\nholo1: global at 0 2 0\nholo2: alpha at 6 71 6\nholo3: alpha (teams) at 20 72 20", last());
        boards.addWin("Alpha", alice, "Alice");
        tick(20);
        assertEquals(3, displays().size());
        Display.TextDisplay stray = new Display.TextDisplay(EntityType.TEXT_DISPLAY, server.overworld());
        stray.setPos(5.5, 70.5, 5.5);
        server.overworld().addFreshEntity(stray);
        boards.addWin("Alpha", alice, "Alice");
        tick(20);
        // A text display placed near holo2 is removed on the next refresh, so only one display per
        // hologram remains.
        assertFalse(stray.isAlive());
        assertEquals(3, displays().size());
        String text = ChatFormatting.stripFormatting(displays().get(1).getText().getString());
        // A board with fewer than ten entries is padded to ten rows with "---" and 0 wins.
        assertTrue(text.startsWith("KOTH alpha\nTop 10 players\n\n#1 Alice - 2 wins\n#2 --- - 0 wins\n"), text);
        assertTrue(text.endsWith("#10 --- - 0 wins"), text);
        run("koth hologram remove holo2");
        assertEquals("Hologram holo2 removed", last());
        // Removing a hologram also removes its display entity.
        assertEquals(2, displays().size());
        assertEquals(0, run("koth hologram remove holo9"));
        assertEquals("Hologram holo9 not found", last());
    }

    private List<Display.TextDisplay> displays() {
        List<Display.TextDisplay> found = new ArrayList<>();
        // Collects every text display in the overworld in the order the level returns them, which
        // the get(1) lookup above relies on.
        server.overworld().getAllEntities().forEach(e -> {
            if (e instanceof Display.TextDisplay td) found.add(td);
        });
        return found;
    }

    private static List<String> teams(List<LeaderboardManager.TeamEntry> top) {
        return top.stream().map(e -> e.team).toList();
    }
}
