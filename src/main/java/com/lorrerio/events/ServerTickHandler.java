/*
 * Runs the KOTH game loop once after every server tick. A shared tick counter sets the pace of the
 * periodic work: autosaves, hologram refreshes and particle outlines. For each enabled arena whose
 * level resolves, it counts down the automatic start while IDLE and runs the capture logic while
 * ACTIVE. Capture sorts the players on the hill by faction. A single faction builds progress
 * toward a win, several factions reset progress as a dispute, and an empty hill counts down the
 * optional timeout. A win or a timeout puts the arena back to IDLE and stops its boss bar.
 */
package com.lorrerio.events;

import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothEvents;
import com.lorrerio.koth.KothManager;
import com.lorrerio.koth.KothPersistence;
import com.lorrerio.koth.KothState;
import com.lorrerio.koth.LeaderboardManager;
import com.lorrerio.util.BossBarUtil;
import com.lorrerio.util.HologramUtil;
import com.lorrerio.util.LevelUtil;
import com.lorrerio.util.ParticleUtil;
import com.lorrerio.util.TeamUtil;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

public class ServerTickHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * At 20 ticks per second, particles are drawn twice a second, holograms refresh once a second,
     * and autosave runs every 6000 ticks, which is every five minutes.
     */
    private static final int PARTICLE_INTERVAL = 10;
    private static final long AUTOSAVE_INTERVAL_TICKS = 6000L;
    private static final long HOLOGRAM_INTERVAL_TICKS = 20L;

    /**
     * Instance counter that starts at 0 and is used by every modulo check, so the first autosave
     * happens at tick 6000.
     */
    private long tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) return;
        tickCounter++;

        if (tickCounter % AUTOSAVE_INTERVAL_TICKS == 0) {
            KothPersistence.saveNow(server);
        }
        if (tickCounter % HOLOGRAM_INTERVAL_TICKS == 0) {
            HologramUtil.tickAll(server);
        }

        boolean doParticles = tickCounter % PARTICLE_INTERVAL == 0;

        for (KothArena arena : KothManager.get().getAll()) {
            if (!arena.enabled) continue;
            ServerLevel level = resolveLevel(server, arena.dimension);
            if (level == null) continue;

            // Only arenas that are IDLE, scheduled and fully configured count down, by one each
            // tick. If too few players are online when the countdown reaches zero, the start is
            // retried 1200 ticks (one minute) later instead of waiting a full interval.
            if (arena.state == KothState.IDLE && arena.scheduleIntervalTicks > 0 && arena.isFullyConfigured()) {
                arena.ticksUntilNextStart--;
                if (arena.ticksUntilNextStart <= 0) {
                    if (server.getPlayerList().getPlayerCount() >= arena.minPlayers) {
                        LOGGER.info("[KOTH] Iniciando '{}' automaticamente (jugadores online >= {})", arena.name, arena.minPlayers);
                        KothEvents.startEvent(server, arena);
                    } else {
                        arena.ticksUntilNextStart = 20L * 60;
                    }
                }
            }

            // Boss-bar viewers are resynced only on particle ticks, but capture runs every tick,
            // so capture timing does not depend on PARTICLE_INTERVAL.
            if (arena.state == KothState.ACTIVE) {
                if (doParticles) {
                    ParticleUtil.renderCuboidBorder(level, arena.hillArea, ParticleTypes.FLAME);
                    ParticleUtil.renderCuboidBorder(level, arena.arenaArea, ParticleTypes.SOUL_FIRE_FLAME);
                    BossBarUtil.syncPlayers(server, arena);
                }
                tickCapture(server, arena, level);
            }
        }

        tickHighlightRequests(server, doParticles);
    }

    private ServerLevel resolveLevel(MinecraftServer server, String dimension) {
        return LevelUtil.resolve(server, dimension);
    }

    /**
     * Each request loses one tick of life every tick but is drawn only on particle ticks. Expired
     * requests are removed through the iterator, which allows deletion while looping.
     */
    private void tickHighlightRequests(MinecraftServer server, boolean doParticles) {
        Iterator<KothManager.HighlightRequest> it = KothManager.get().highlightRequests.iterator();
        while (it.hasNext()) {
            KothManager.HighlightRequest req = it.next();
            ServerLevel level = resolveLevel(server, req.dimension);
            if (level != null && doParticles) {
                ParticleUtil.renderCuboidBorder(level, req.cuboid, ParticleTypes.HAPPY_VILLAGER);
            }
            req.ticksLeft--;
            if (req.ticksLeft <= 0) {
                it.remove();
            }
        }
    }

    private void tickCapture(MinecraftServer server, KothArena arena, ServerLevel level) {
        List<ServerPlayer> inside = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            // Dead players and spectators never count as being on the hill.
            if (!p.isAlive() || p.gameMode.getGameModeForPlayer() == GameType.SPECTATOR) continue;
            if (arena.hillArea.contains(p.blockPosition())) inside.add(p);
        }

        Map<String, List<ServerPlayer>> factions = new LinkedHashMap<>();
        for (ServerPlayer p : inside) {
            factions.computeIfAbsent(TeamUtil.factionKey(p), k -> new ArrayList<>()).add(p);
        }

        // Capture goal in ticks. For example, captureTimeSeconds 60 gives needed = 1200.
        int needed = arena.captureTimeSeconds * 20;

        if (factions.size() == 1) {
            var only = factions.entrySet().iterator().next();
            String key = only.getKey();
            List<ServerPlayer> group = only.getValue();
            // The team is taken from the first player in the group. A null team switches the
            // boss-bar and win texts to the player-name variants.
            PlayerTeam team = TeamUtil.getTeam(group.get(0));

            // The same faction keeps adding one tick of progress. A different faction restarts at
            // 1, with its first player as the provisional lead.
            if (key.equals(arena.capturingKey)) {
                arena.captureProgressTicks++;
            } else {
                arena.capturingKey = key;
                arena.captureProgressTicks = 1;
                arena.capturingPlayer = group.get(0).getUUID();
            }

            // The stored lead stays the lead while still on the hill. If that player has left but
            // teammates remain, progress continues and the first remaining player becomes the
            // lead.
            ServerPlayer lead = null;
            for (ServerPlayer p : group) {
                if (p.getUUID().equals(arena.capturingPlayer)) {
                    lead = p;
                    break;
                }
            }
            if (lead == null) {
                lead = group.get(0);
                arena.capturingPlayer = lead.getUUID();
            }

            // Integer division truncates. For example, with needed 1200 and progress 300,
            // remaining = 45 seconds and progress = 0.25.
            int remaining = Math.max(0, (needed - arena.captureProgressTicks) / 20);
            float progress = Math.min(1f, (float) arena.captureProgressTicks / needed);

            Component bossName = team != null
                    ? Component.translatable("lorrerio.bossbar.capturing_team", TeamUtil.displayName(team), arena.name, remaining)
                    : Component.translatable("lorrerio.bossbar.capturing", lead.getGameProfile().getName(), arena.name, remaining);
            BossBarUtil.update(arena, bossName, progress);

            // Action-bar text is sent once a second, not every tick.
            if (tickCounter % 20 == 0) {
                Component msg = Component.translatable("lorrerio.actionbar.capturing", remaining);
                for (ServerPlayer p : group) {
                    p.displayClientMessage(msg, true);
                }
            }

            if (arena.captureProgressTicks >= needed) {
                finishKoth(server, arena, group, lead, team);
            }
        } else if (factions.size() > 1) {
            // A contested hill clears any accumulated progress, so a capture must restart from
            // zero once a single faction holds the hill again.
            if (arena.capturingKey != null) {
                arena.resetCaptureProgress();
            }
            BossBarUtil.update(arena, Component.translatable("lorrerio.bossbar.disputed", arena.name), 0f);

            if (tickCounter % 20 == 0) {
                Component msg = Component.translatable("lorrerio.actionbar.disputed");
                for (ServerPlayer p : inside) {
                    p.displayClientMessage(msg, true);
                }
            }
        } else {
            if (arena.capturingKey != null) {
                arena.resetCaptureProgress();
            }

            // The timeout counter decreases only on ticks with nobody on the hill, and it is not
            // refilled here when someone enters.
            if (arena.timeoutTicks > 0) {
                arena.timeoutTicksRemaining--;
                if (arena.timeoutTicksRemaining <= 0) {
                    timeoutKoth(server, arena);
                    // Returns because timeoutKoth has already stopped the boss bar, so the waiting
                    // text must not be applied afterward.
                    return;
                }
                // For example, 250 ticks left shows as 12 seconds.
                int remainingSeconds = Math.max(0, arena.timeoutTicksRemaining / 20);
                BossBarUtil.update(arena,
                        Component.translatable("lorrerio.bossbar.waiting_with_timeout", arena.name, remainingSeconds),
                        0f);
            } else {
                BossBarUtil.update(arena, Component.translatable("lorrerio.bossbar.waiting", arena.name), 0f);
            }
        }
    }

    private void finishKoth(MinecraftServer server, KothArena arena,
                            List<ServerPlayer> group, ServerPlayer lead, PlayerTeam team) {
        // The arena is set to IDLE first, so later ticks skip its capture logic and
        // ProtectionHandler stops guarding its area.
        arena.state = KothState.IDLE;
        arena.resetCaptureProgress();

        // Every group member on the hill is credited with a personal win. A team win is also
        // recorded when the group has a team.
        for (ServerPlayer w : group) {
            LeaderboardManager.get().addWin(arena.name, w.getUUID(), w.getGameProfile().getName());
        }

        Component winnerName;
        Component broadcast;
        if (team != null) {
            LOGGER.info("[KOTH] '{}' completado por captura. Ganador: team '{}' ({} jugador(es) en la colina)",
                    arena.name, team.getName(), group.size());
            LeaderboardManager.get().addTeamWin(arena.name, team.getName());
            winnerName = TeamUtil.displayName(team);
            broadcast = Component.translatable("lorrerio.event.team_winner_broadcast", winnerName, arena.name);
        } else {
            LOGGER.info("[KOTH] '{}' completado por captura. Ganador: {} ({})",
                    arena.name, lead.getGameProfile().getName(), lead.getUUID());
            winnerName = Component.literal(lead.getGameProfile().getName());
            broadcast = Component.translatable("lorrerio.event.winner_broadcast",
                    lead.getGameProfile().getName(), arena.name);
        }

        server.getPlayerList().broadcastSystemMessage(broadcast, false);

        // A title and subtitle are sent to every online player, not only to the winners.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("lorrerio.event.win_title", winnerName)));
            p.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("lorrerio.event.win_subtitle", arena.name)));
        }

        // Rewards go only to the lead player, not to the whole group.
        giveRewards(arena, lead);

        BossBarUtil.stop(arena);
    }

    /**
     * Each non-empty stack is copied, so the reward container keeps its items for future events.
     * When the inventory cannot take the whole copy, what is left of it is dropped at the player's
     * position.
     */
    private void giveRewards(KothArena arena, ServerPlayer player) {
        for (ItemStack stack : arena.rewardContainer.getItems()) {
            if (!stack.isEmpty()) {
                ItemStack copy = stack.copy();
                if (!player.getInventory().add(copy)) {
                    player.drop(copy, false);
                }
            }
        }
    }

    /**
     * Ends the event with no winner: no leaderboard entries and no rewards. State is saved right
     * away instead of waiting for the next autosave.
     */
    private void timeoutKoth(MinecraftServer server, KothArena arena) {
        arena.state = KothState.IDLE;
        arena.resetCaptureProgress();

        LOGGER.info("[KOTH] '{}' termino por limite de tiempo sin ganador.", arena.name);

        Component msg = Component.translatable("lorrerio.event.timeout_broadcast", arena.name);
        server.getPlayerList().broadcastSystemMessage(msg, false);

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("lorrerio.event.timeout_title", arena.name)));
            p.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("lorrerio.event.timeout_subtitle")));
        }

        BossBarUtil.stop(arena);
        KothPersistence.saveNow(server);
    }
}
