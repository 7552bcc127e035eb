package com.lorrerio.koth;

import com.lorrerio.util.BossBarUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class KothEvents {

    public static final String DEFAULT_START_MESSAGE =
        "lorrerio.event.start_default";

    /**
     * State, capture progress and timers are reset before the announcement and the boss bar, so
     * they see the new event.
     */
    public static void startEvent(MinecraftServer server, KothArena arena) {
        arena.state = KothState.ACTIVE;
        arena.resetCaptureProgress();
        // Each start gets the full configured timeout, for example 6000 ticks.
        arena.timeoutTicksRemaining = arena.timeoutTicks;
        // With interval 0 the countdown is left untouched, so it stays -1 if unscheduled.
        if (arena.scheduleIntervalTicks > 0) {
            arena.ticksUntilNextStart = arena.scheduleIntervalTicks;
        }

        // Mensaje global
        Component msg = buildStartMessage(arena);
        // false sends the message to chat instead of the action bar.
        server.getPlayerList().broadcastSystemMessage(msg, false);

        // Título y subtítulo para todos los jugadores
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            // Only players online at this moment receive the title and subtitle.
            p.connection.send(new ClientboundSetTitleTextPacket(
                Component.translatable("lorrerio.event.start_title", arena.name)));
            p.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable("lorrerio.event.start_subtitle")));
        }

        // Boss bar
        BossBarUtil.start(server, arena);
    }

    /**
     * Construye el Component del mensaje de inicio.
     * Si hay mensaje personalizado lo parsea con &-codes y placeholders;
     * si no, usa el mensaje por defecto con la posición de la zona de colina.
     */
    private static Component buildStartMessage(KothArena arena) {
        if (arena.startMessage == null) {
            // Without a hill area the default message shows 0, 0, 0.
            int x = arena.hillArea != null ? arena.hillArea.min.getX() : 0;
            int y = arena.hillArea != null ? arena.hillArea.min.getY() : 0;
            int z = arena.hillArea != null ? arena.hillArea.min.getZ() : 0;
            return Component.translatable(DEFAULT_START_MESSAGE,
                arena.name, x, y, z);
        }
        // A custom message is sent as literal text, so it is not translated per client.
        return Component.literal(formatMessage(arena.startMessage, arena));
    }

    /**
     * Reemplaza &-codes de color y placeholders por los valores reales.
     * Placeholders: {koth} {x} {y} {z} {minplayers} {capturetime}
     */
    public static String formatMessage(String template, KothArena arena) {
        // Every ampersand becomes a formatting code, including literal ones. This runs before
        // placeholders are filled, so an & inside the arena name stays as it is.
        String result = template.replace('&', '§');
        result = result.replace("{koth}",         arena.name);
        // Without a hill area, {x}, {y} and {z} stay in the text unchanged.
        if (arena.hillArea != null) {
            result = result.replace("{x}", String.valueOf(arena.hillArea.min.getX()));
            result = result.replace("{y}", String.valueOf(arena.hillArea.min.getY()));
            result = result.replace("{z}", String.valueOf(arena.hillArea.min.getZ()));
        }
        result = result.replace("{minplayers}",   String.valueOf(arena.minPlayers));
        result = result.replace("{capturetime}",  String.valueOf(arena.captureTimeSeconds));
        return result;
    }
}
