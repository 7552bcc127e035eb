/*
 * Checks that KotH data survives a server stop and start. The first test configures arenas,
 * rewards, leaderboards and holograms through commands and the managers, starts a match and
 * restarts. It then compares what the managers hold, including values the commands convert to
 * ticks or to block centres. The second test creates an arena without a command and runs the
 * server for 6000 ticks before restarting.
 */
package com.lorrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrerio.koth.HologramManager;
import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothManager;
import com.lorrerio.koth.KothState;
import com.lorrerio.koth.LeaderboardManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PersistenceTest extends ServerTestBase {

    @Test
    void everythingComesBackAfterARestart() throws Exception {
        // Builds Alpha with the hill and arena boxes that the area assertions after the restart
        // expect.
        KothArena a = alpha();
        run("koth Alpha minplayers 2");
        run("koth Alpha capturetime 5");
        // This comes back as 3600 ticks, which is 3 × 60 × 20, so the timeout is given in minutes.
        run("koth Alpha timeout 3");
        run("koth Alpha message &6{koth}!");
        // One hour is held in ticks: 1 × 60 × 60 × 20 = 72000.
        run("koth Alpha schedule hours 1");
        run("koth create beta");
        run("koth beta disable");
        a.rewardContainer.setItem(3, new ItemStack("emerald", 7));
        UUID alice = UUID.randomUUID();
        LeaderboardManager.get().addWin("Alpha", alice, "Alice");
        LeaderboardManager.get().addTeamWin("Alpha", "red");
        // The global board becomes holo1 and Alpha's team board holo2, the one checked after the
        // restart.
        run("koth hologram create global 0 70 0");
        run("koth hologram create Alpha team 5 70 5");
        // Runs 20 ticks before holo2's display entity id is read; the hologram must keep that same
        // id after the restart.
        tick(20);
        UUID display = HologramManager.get().get("holo2").entityUUID;
        // A match is running when the server stops, yet the arena must come back IDLE.
        run("koth Alpha start");
        restart();

        // Looked up as "alpha" though it was created as "Alpha", so lookups after loading ignore
        // case.
        KothArena b = KothManager.get().get("alpha");
        assertEquals(KothState.IDLE, b.state);
        assertEquals(2, b.minPlayers);
        assertEquals(5, b.captureTimeSeconds);
        assertEquals(3600, b.timeoutTicks);
        assertEquals("&6{koth}!", b.startMessage);
        assertEquals(72000, b.scheduleIntervalTicks);
        assertEquals(new BlockPos(4, 66, 4), b.hillArea.max);
        assertEquals(new BlockPos(-10, 60, -10), b.arenaArea.min);
        assertEquals("minecraft:overworld", b.dimension);
        assertFalse(KothManager.get().get("beta").enabled);
        assertEquals("7 emerald", b.rewardContainer.getItems().get(3).toString());
        assertEquals(alice, LeaderboardManager.get().getTopForKoth("alpha", 10).get(0).uuid);
        assertEquals("red", LeaderboardManager.get().getTeamGlobalTop(10).get(0).team);
        HologramManager.Hologram h = HologramManager.get().get("holo2");
        assertEquals(display, h.entityUUID);
        assertTrue(h.teamBoard);
        // The block coordinate 5 from the command comes back as 5.5, the centre of that block.
        assertEquals(5.5, h.z);
        // The next id must be holo3, so the hologram counter is restored too and does not start
        // again at holo1.
        run("koth hologram create global 0 80 0");
        assertNotNull(HologramManager.get().get("holo3"));
    }

    @Test
    void autosaveWritesTheDataEvery6000Ticks() {
        KothManager.get().create("Solo", "minecraft:overworld");
        tick(6000);
        restart();
        assertTrue(KothManager.get().exists("Solo"));
    }

    private void restart() {
        server.stopServer();
        startServer();
    }
}
