/*
 * Keeps one yellow progress boss bar per arena in arena.bossEvent. start replaces any existing bar
 * and shows the new one to every online player, starting at zero progress. syncPlayers adds
 * players who joined since then, update changes the title and progress, and stop hides the bar and
 * clears the field. update and syncPlayers do nothing while no bar exists.
 */
package com.lorrerio.util;

import com.lorrerio.koth.KothArena;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

public class BossBarUtil {

    public static void start(MinecraftServer server, KothArena arena) {
        // Stop first so viewers of an earlier bar are removed before the field is overwritten,
        // rather than keeping a bar nothing references.
        stop(arena);
        arena.bossEvent = new ServerBossEvent(
                Component.translatable("lorrerio.bossbar.title", arena.name),
                BossEvent.BossBarColor.YELLOW,
                BossEvent.BossBarOverlay.PROGRESS);
        arena.bossEvent.setProgress(0f);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            arena.bossEvent.addPlayer(p);
        }
    }

    /** Add any players who logged in since the bar was started. */
    public static void syncPlayers(MinecraftServer server, KothArena arena) {
        if (arena.bossEvent == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            arena.bossEvent.addPlayer(p);
        }
    }

    public static void update(KothArena arena, Component name, float progress) {
        if (arena.bossEvent == null) return;
        arena.bossEvent.setName(name);
        // Progress is clamped to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.
        arena.bossEvent.setProgress(Math.max(0f, Math.min(1f, progress)));
    }

    public static void stop(KothArena arena) {
        if (arena.bossEvent != null) {
            arena.bossEvent.removeAllPlayers();
            // Clearing the field makes update and syncPlayers no-ops until the next start.
            arena.bossEvent = null;
        }
    }
}
