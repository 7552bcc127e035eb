/*
 * Runs the KOTH event lifecycle on a live server, moving time forward with tick(n): manual start
 * and cancel, captures by one player or a team, disputes, timeouts, scheduled starts, arena
 * protection, the reward chest and border particles. Tests read the arena's state, progress,
 * capturer and timers from the KothArena that alpha() returns, and check what players received
 * through their seen lists and what was broadcast through the server log. Times are set in seconds
 * or minutes and counted in ticks at 20 per second, so "capturetime 1" completes on the twentieth
 * tick.
 */
package com.lorrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothState;
import com.lorrerio.koth.LeaderboardManager;
import com.lorrerio.util.TeamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class KothEventTest extends ServerTestBase {

    @Test
    void startAndCancelByHand() throws Exception {
        run("koth create Beta");
        // Beta has no hill or arena area, so start is refused with 0 and the arena stays idle.
        assertEquals(0, run("koth Beta start"));
        assertEquals("Set the hill and the arena areas first", last());
        KothArena a = alpha();
        ServerPlayer alice = join("Alice", false);
        run("koth Alpha start");
        assertEquals(KothState.ACTIVE, a.state);
        // Starting sends a title and subtitle to the online player.
        assertTrue(alice.seen.containsAll(List.of("title: KOTH Alpha", "subtitle: Take the hill!")));
        assertEquals(0, run("koth Alpha start"));
        assertEquals("This KOTH is already active", last());
        ServerPlayer bob = join("Bob", false);
        tick(10);
        // Bob joined after the start; after a few ticks he is on the boss bar as well, so players
        // who join late are added while the event runs.
        assertTrue(a.bossEvent.getPlayers().containsAll(List.of(alice, bob)));
        run("koth Alpha cancel");
        assertEquals(KothState.IDLE, a.state);
        // Cancelling returns the arena to IDLE and drops the boss bar, and the removal reaches Bob
        // as well.
        assertNull(a.bossEvent);
        assertEquals("boss bar removed", last(bob.seen));
    }

    @Test
    void lonePlayerCapturesWinsAndTakesTheRewards() throws Exception {
        KothArena a = alpha();
        run("koth Alpha capturetime 1");
        a.rewardContainer.setItem(0, new ItemStack("diamond", 5));
        ServerPlayer alice = onHill("Alice");
        run("koth Alpha start");
        // After 19 of the 20 ticks the capture is still running and the bar shows Alice as
        // capturer; the twentieth tick completes it.
        tick(19);
        assertTrue(alice.seen.contains("boss bar: Alice is capturing Alpha - 0s left (90%)"), alice.seen.toString());
        tick(1);
        assertTrue(alice.seen.stream().anyMatch(s -> s.startsWith("action bar: Capturing... ")));
        assertTrue(server.log.contains("Alice has won KOTH Alpha!"));
        assertTrue(alice.seen.containsAll(List.of("title: Alice", "subtitle: won KOTH Alpha", "received 5 diamond")));
        // The win is recorded under the arena and counted on the global board; the lookup key
        // "alpha" finds "Alpha".
        assertEquals(1, LeaderboardManager.get().getTopForKoth("alpha", 10).get(0).wins);
        assertEquals("Alice", LeaderboardManager.get().getGlobalTop(10).get(0).name);
        // The reward stack moves into the winner's first inventory slot.
        assertEquals("5 diamond", alice.getInventory().items.get(0).toString());
        assertNull(a.bossEvent);
        assertEquals(KothState.IDLE, a.state);
    }

    @Test
    void teamCapturesTogetherUnderItsPrefix() throws Exception {
        alpha();
        run("koth Alpha capturetime 1");
        PlayerTeam red = server.getScoreboard().addPlayerTeam("red");
        red.setPlayerPrefix(Component.literal(" [Red]  "));
        for (ServerPlayer p : List.of(onHill("Bob"), onHill("Carol"))) server.getScoreboard().addPlayerToTeam(p.getScoreboardName(), red);
        run("koth Alpha start");
        tick(20);
        // The broadcast names the team by its prefix trimmed of spaces, " [Red]  " becoming
        // "[Red]".
        assertTrue(server.log.contains("Team [Red] has won KOTH Alpha!"), server.log.toString());
        assertEquals("red", LeaderboardManager.get().getTeamTopForKoth("Alpha", 10).get(0).team);
        // A team win is recorded under the team name "red", and each member on the hill also gets
        // a personal win, hence two entries.
        assertEquals(2, LeaderboardManager.get().getTopForKoth("Alpha", 10).size());
    }

    @Test
    void teamNameIsItsTrimmedPrefixWithStylesOrElseItsColouredName() {
        PlayerTeam team = server.getScoreboard().addPlayerTeam("blue");
        team.setPlayerPrefix(Component.literal("  ").append(Component.literal("[B] ").withStyle(ChatFormatting.BLUE)
                .withStyle(ChatFormatting.BOLD)).append(" "));
        // The blank outer parts of the prefix are dropped, and the styled "[B] " part is trimmed
        // to "[B]".
        assertEquals("[B]", TeamUtil.displayName(team).getString());
        assertEquals(List.of("BLUE bold"), styles(TeamUtil.displayName(team)));
        team.setPlayerPrefix(Component.literal("   "));
        team.setColor(ChatFormatting.AQUA);
        // A prefix of only spaces falls back to the team's name in the team's colour.
        assertEquals("blue", TeamUtil.displayName(team).getString());
        assertEquals(List.of("AQUA"), styles(TeamUtil.displayName(team)));
    }

    @Test
    void disputeResetsProgressAndWarnsThoseInside() throws Exception {
        KothArena a = alpha();
        ServerPlayer alice = onHill("Alice");
        run("koth Alpha start");
        tick(10);
        // Progress grows by one per tick while Alice holds the hill alone: 10 ticks give 10.
        assertEquals(10, a.captureProgressTicks);
        ServerPlayer bob = onHill("Bob");
        tick(20);
        // With two players from no common team on the hill, the hill is disputed: progress returns
        // to 0 and the capturer is cleared.
        assertEquals(0, a.captureProgressTicks);
        assertNull(a.capturingKey);
        assertTrue(bob.seen.contains("boss bar: Alpha is disputed! (0%)"));
        assertTrue(alice.seen.contains("action bar: The hill is disputed!"));
        assertTrue(bob.seen.contains("action bar: The hill is disputed!"));
    }

    @Test
    void anotherFactionRestartsTheCaptureAndSpectatorsAndTheDeadDontCount() throws Exception {
        KothArena a = alpha();
        ServerPlayer alice = onHill("Alice");
        ServerPlayer bob = onHill("Bob");
        bob.gameMode.changeGameModeForPlayer(GameType.SPECTATOR);
        onHill("Carol").kill();
        run("koth Alpha start");
        tick(5);
        // Only Alice counts, since Bob is a spectator and Carol is dead, so she gains 5 in 5
        // ticks.
        assertEquals(5, a.captureProgressTicks);
        alice.teleportTo(server.overworld(), 30, 65, 30);
        bob.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        tick(1);
        assertEquals("player:" + bob.getUUID(), a.capturingKey);
        // When a different holder takes over, progress restarts at 1 and the key becomes "player:"
        // plus Bob's UUID.
        assertEquals(1, a.captureProgressTicks);
    }

    @Test
    void timeoutEndsAnEventNobodyHolds() throws Exception {
        KothArena a = alpha();
        run("koth Alpha timeout 1");
        ServerPlayer bob = join("Bob", false);
        run("koth Alpha start");
        // One minute is 1200 ticks; after 1199 the event is still active.
        tick(1199);
        assertEquals(KothState.ACTIVE, a.state);
        assertTrue(bob.seen.contains("boss bar: KOTH Alpha - waiting for someone to take the hill (ends in 59s) (0%)"));
        // The 1200th tick without a holder ends the event with no winner.
        tick(1);
        assertEquals(KothState.IDLE, a.state);
        assertTrue(server.log.contains("KOTH Alpha ended with no winner"));
        assertTrue(bob.seen.containsAll(List.of("title: KOTH Alpha is over", "subtitle: Nobody took the hill", "boss bar removed")));
    }

    @Test
    void timeoutCountsOnlyWhileTheHillIsEmptyAndZeroTurnsItOff() throws Exception {
        KothArena a = alpha();
        run("koth Alpha timeout 1");
        ServerPlayer alice = onHill("Alice");
        run("koth Alpha start");
        tick(100);
        // While Alice is on the hill the timeout does not count down: it is still 1200 after 100
        // ticks, and the first empty tick takes it to 1199.
        assertEquals(1200, a.timeoutTicksRemaining);
        alice.teleportTo(server.overworld(), 30, 65, 30);
        tick(1);
        assertEquals(1199, a.timeoutTicksRemaining);
        run("koth Alpha timeout 0");
        // Setting the timeout to 0 during an event turns it off: 1300 empty ticks later the event
        // is still active and the bar no longer shows an end time.
        tick(1300);
        assertEquals(KothState.ACTIVE, a.state);
        assertEquals("boss bar: KOTH Alpha - waiting for someone to take the hill (0%)", last(alice.seen));
    }

    @Test
    void scheduleStartsByItselfAndRetriesAMinuteLaterWithTooFewPlayers() throws Exception {
        KothArena a = alpha();
        run("koth Alpha minplayers 2");
        run("koth Alpha schedule minutes 1");
        join("Alice", false);
        tick(1200);
        assertEquals(KothState.IDLE, a.state);
        // At the first scheduled start only Alice is online, under the minimum of 2, so the start
        // is skipped and retried 1200 ticks (one minute) later.
        assertEquals(1200, a.ticksUntilNextStart);
        join("Bob", false);
        tick(1199);
        assertEquals(KothState.IDLE, a.state);
        tick(1);
        // With Bob online, the retry fires exactly on the 1200th tick.
        assertEquals(KothState.ACTIVE, a.state);
        assertTrue(server.log.contains("KOTH Alpha has started at 0 64 0! Take the hill!"));
        run("koth Alpha schedule hours 2");
        // Two hours in ticks: 20 × 60 × 60 × 2 = 144000.
        assertEquals(20L * 60 * 60 * 2, a.scheduleIntervalTicks);
        run("koth Alpha schedule days 1");
        // Setting a schedule also resets the countdown to the new interval: one day is 20 × 60 ×
        // 60 × 24 = 1728000 ticks.
        assertEquals(20L * 60 * 60 * 24, a.ticksUntilNextStart);
    }

    @Test
    void arenaIsProtectedWhileActiveFromPlayersWithoutOp() throws Exception {
        alpha();
        ServerPlayer bob = join("Bob", false);
        ServerPlayer alice = join("Alice", true);
        BlockPos inside = new BlockPos(0, 61, 0);
        // Before the start, breaking inside the arena is allowed.
        assertFalse(cancelled(new BlockEvent.BreakEvent(bob.level(), inside, bob)));
        run("koth Alpha start");
        assertTrue(cancelled(new BlockEvent.BreakEvent(bob.level(), inside, bob)));
        assertTrue(cancelled(new BlockEvent.EntityPlaceEvent(bob.level(), inside, bob)));
        // During the event a non-op's breaking and placing are cancelled, while an op (Alice) is
        // still allowed.
        assertFalse(cancelled(new BlockEvent.BreakEvent(alice.level(), inside, alice)));
        // x 11 lies just outside the arena box, which runs from -10 to 10 on x, so it is not
        // protected.
        assertFalse(cancelled(new BlockEvent.BreakEvent(bob.level(), new BlockPos(11, 61, 0), bob)));
        bob.teleportTo(nether(), 0, 61, 0);
        // The same coordinates in the nether are not protected, since the arena is in the
        // overworld.
        assertFalse(cancelled(new BlockEvent.EntityPlaceEvent(bob.level(), inside, bob)));
    }

    @Test
    void rewardChestOpensForPlayersOnly() throws Exception {
        KothArena a = alpha();
        ServerPlayer alice = join("Alice", true);
        runAs(alice, "koth Alpha reward");
        assertEquals("menu opened: Rewards of Alpha", last(alice.seen));
        // The menu shows the arena's own 27-slot container, so items placed through the menu
        // become the rewards.
        assertSame(a.rewardContainer, ((ChestMenu) alice.containerMenu).getContainer());
        assertEquals(27, a.rewardContainer.getItems().size());
        // From the server console there is no player to open the chest for, so the command returns
        // 0.
        assertEquals(0, run("koth Alpha reward"));
        assertEquals("Only a player can use this command", last());
    }

    @Test
    void rewardsThatDontFitAreDropped() throws Exception {
        KothArena a = alpha();
        run("koth Alpha capturetime 1");
        a.rewardContainer.setItem(0, new ItemStack("diamond", 5));
        ServerPlayer alice = onHill("Alice");
        // All 36 main inventory slots are filled with full stacks so the diamonds cannot fit.
        for (int i = 0; i < 36; i++) alice.getInventory().items.set(i, new ItemStack("dirt", 64));
        run("koth Alpha start");
        tick(20);
        assertTrue(alice.seen.contains("dropped 5 diamond"));
    }

    @Test
    void showDrawsTheBordersFor200TicksAndActiveArenasEvery10() throws Exception {
        run("koth create Beta");
        assertEquals(0, run("koth Beta show"));
        // show needs an area set; without one it returns 0.
        assertEquals("This KOTH has no area set", last());
        alpha();
        run("koth Alpha show");
        assertEquals("Showing the areas of Alpha for 10 seconds", last());
        tick(200);
        // show draws the borders for 200 ticks; the following 10 ticks send no particles.
        assertTrue(server.overworld().particlesSent.get(ParticleTypes.HAPPY_VILLAGER) > 0);
        server.overworld().particlesSent.clear();
        tick(10);
        assertTrue(server.overworld().particlesSent.isEmpty());
        run("koth Alpha start");
        tick(10);
        assertTrue(server.overworld().particlesSent.get(ParticleTypes.FLAME) > 0);
        // Active arenas draw their borders every 10 ticks with two particle types.
        assertTrue(server.overworld().particlesSent.get(ParticleTypes.SOUL_FIRE_FLAME) > 0);
    }

    /**
     * Lists each non-empty text part by its resolved colour, plus " bold" when bold; returning
     * Optional.empty lets visit go on through every part.
     */
    private static List<String> styles(Component text) {
        List<String> styles = new ArrayList<>();
        text.visit((style, part) -> {
            if (!part.isEmpty()) styles.add(style.getColor() + (style.isBold() ? " bold" : ""));
            return Optional.empty();
        }, Style.EMPTY);
        return styles;
    }
}
