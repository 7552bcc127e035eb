package com.lorrerio.koth;

import com.lorrerio.util.Cuboid;

import java.util.UUID;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.SimpleContainer;

/**
 * Configuration and runtime state of one arena. KothSavedData does not write bossEvent,
 * timeoutTicksRemaining or the capture progress.
 */
public class KothArena {

    public final String name;

    public String  dimension;
    public Cuboid  hillArea;
    public Cuboid  arenaArea;

    /**
     * These are the defaults for new arenas. On load, minPlayers and captureTimeSeconds are always
     * overwritten and become 0 if absent. timeoutTicks keeps 6000 ticks (300 s at 20 ticks per
     * second) when absent.
     */
    public int     minPlayers         = 1;
    public int     captureTimeSeconds = 30;
    public boolean enabled            = true;

    /**
     * This is set to IDLE on every load; only startEvent sets ACTIVE.
     */
    public KothState state = KothState.IDLE;

    /**
     * Mensaje personalizado al iniciar el evento.
     * null = usar mensaje por defecto.
     * Admite & como color code y los placeholders {koth}, {x}, {y}, {z},
     * {minplayers}, {capturetime}.
     */
    public String startMessage = null;

    /** Barra de jefe visible mientras el evento está activo. */
    public transient ServerBossEvent bossEvent;

    /**
     * Intervalo de inicio automático en ticks.
     * 0 = sin programación automática.
     */
    public long scheduleIntervalTicks = 0;

    /**
     * Ticks restantes hasta el próximo inicio automático.
     * -1 = no programado.
     * Se recarga a scheduleIntervalTicks al iniciar cada evento.
     */
    public long ticksUntilNextStart = -1;

    // ── Progreso de captura (runtime, no se persiste) ─────────────────────────

    /** Key de equipo o nombre de jugador que está capturando, o null. */
    public String capturingKey = null;

    /** UUID del jugador capturador individual, o null si es un equipo. */
    public UUID capturingPlayer = null;

    /** Ticks de captura acumulados. */
    public int captureProgressTicks = 0;

    // ── Timeout ───────────────────────────────────────────────────────────────

    /**
     * Duración máxima del evento en ticks.
     * Se guarda en el fichero de datos.
     */
    public int timeoutTicks = 6000;

    /**
     * Ticks restantes del evento antes del timeout.
     * Se inicializa a timeoutTicks al comenzar. Runtime — no se persiste.
     */
    public transient int timeoutTicksRemaining = 0;

    // ── Reward container ──────────────────────────────────────────────────────

    /** Contenedor de premios — 27 slots, persiste entre reinicios. */
    public final SimpleContainer rewardContainer = new SimpleContainer(27);

    // ─────────────────────────────────────────────────────────────────────────

    public KothArena(String name, String dimension) {
        this.name      = name;
        this.dimension = dimension;
    }

    /**
     * Only the two areas are checked; dimension and rewards are not.
     */
    public boolean isFullyConfigured() {
        return hillArea != null && arenaArea != null;
    }

    /**
     * Clears key, player and ticks together so no part of a previous capture carries over. It runs
     * on every start and after load.
     */
    public void resetCaptureProgress() {
        capturingKey         = null;
        capturingPlayer      = null;
        captureProgressTicks = 0;
    }
}
