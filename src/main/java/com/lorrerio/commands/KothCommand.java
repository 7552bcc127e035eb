/*
 * Registers the op-only `/koth` command tree with Brigadier and implements each subcommand as a
 * static handler. The handlers read and change shared state held by the `KothManager`,
 * `HologramManager` and `LeaderboardManager` singletons. Every handler that changes state calls
 * `KothPersistence.saveNow` right after the change, so each successful edit is written out at
 * once. Handlers return 1 when they do their work and 0 when they reject the input or have nothing
 * to show. Per-arena handlers resolve their target through `requireArena`, which reports the
 * missing name itself.
 */
package com.lorrerio.commands;

import com.lorrerio.gui.RewardChestProvider;
import com.lorrerio.koth.HologramManager;
import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothEvents;
import com.lorrerio.koth.KothManager;
import com.lorrerio.koth.KothPersistence;
import com.lorrerio.koth.KothState;
import com.lorrerio.koth.LeaderboardManager;
import com.lorrerio.util.BossBarUtil;
import com.lorrerio.util.Cuboid;
import com.lorrerio.util.HologramUtil;
import com.lorrerio.util.TeamUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class KothCommand {

    /**
     * Tab-completes existing koth names, read from the manager each time suggestions are
     * requested, so newly created arenas appear without re-registering.
     */
    private static final SuggestionProvider<CommandSourceStack> KOTH_NAMES =
            (ctx, builder) -> SharedSuggestionProvider.suggest(KothManager.get().getNames(), builder);

    /**
     * Hologram targets offer the fixed word "global" first, then every koth name, matching the two
     * kinds of target that `createHologram` accepts.
     */
    private static final SuggestionProvider<CommandSourceStack> HOLOGRAM_TARGETS =
            (ctx, builder) -> {
                List<String> options = new ArrayList<>();
                options.add("global");
                options.addAll(KothManager.get().getNames());
                return SharedSuggestionProvider.suggest(options, builder);
            };

    /**
     * Suggests ids of holograms currently known to the hologram manager, for the remove
     * subcommand.
     */
    private static final SuggestionProvider<CommandSourceStack> HOLOGRAM_IDS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(HologramManager.get().getIds(), builder);

    /**
     * Builds the full command tree in one `register` call. Literal branches (create, list, save,
     * hologram, leaderboard) sit beside the catch-all "nombre" argument at the same level.
     * Brigadier picks a matching literal child over argument children, so a koth whose name equals
     * one of those words goes down the literal branch. Numeric arguments carry minimums (1 for
     * counts and seconds, 0 for timeout minutes), so handlers never see values below those bounds.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("koth")
                .requires(src -> src.hasPermission(2))

                .then(Commands.literal("create")
                        .then(Commands.argument("nombre", StringArgumentType.word())
                                .executes(KothCommand::createKoth)))

                .then(Commands.literal("list")
                        .executes(KothCommand::listKoths))

                .then(Commands.literal("save")
                        .executes(KothCommand::manualSave))

                // Holograma flotante. El target puede ser "global" o el nombre de un koth concreto.
                .then(Commands.literal("hologram")
                        .then(Commands.literal("create")
                                .then(Commands.argument("target", StringArgumentType.word())
                                        .suggests(HOLOGRAM_TARGETS)
                                        .executes(ctx -> createHologram(ctx, false, false))
                                        .then(Commands.argument("ubicacion", BlockPosArgument.blockPos())
                                                .executes(ctx -> createHologram(ctx, true, false)))
                                        // Tablero de equipos.
                                        .then(Commands.literal("team")
                                                .executes(ctx -> createHologram(ctx, false, true))
                                                .then(Commands.argument("ubicacion", BlockPosArgument.blockPos())
                                                        .executes(ctx -> createHologram(ctx, true, true))))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("id", StringArgumentType.word())
                                        .suggests(HOLOGRAM_IDS)
                                        .executes(KothCommand::removeHologram)))
                        .then(Commands.literal("list")
                                .executes(KothCommand::listHolograms)))

                // Ranking de victorias: global, por koth o de equipos ("team").
                .then(Commands.literal("leaderboard")
                        .then(Commands.literal("team")
                                .executes(KothCommand::globalTeamLeaderboard)
                                .then(Commands.argument("nombre", StringArgumentType.word())
                                        .suggests(KOTH_NAMES)
                                        .executes(KothCommand::kothTeamLeaderboard)))
                        .then(Commands.argument("nombre", StringArgumentType.word())
                                .suggests(KOTH_NAMES)
                                .executes(KothCommand::kothLeaderboard))
                        .executes(KothCommand::globalLeaderboard))

                // Subcomandos de koth
                .then(Commands.argument("nombre", StringArgumentType.word())
                        .suggests(KOTH_NAMES)

                        // Configuración de geometría
                        .then(Commands.literal("area")
                                .then(Commands.literal("hill")
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("cord1", BlockPosArgument.blockPos())
                                                        .then(Commands.argument("cord2", BlockPosArgument.blockPos())
                                                                .executes(ctx -> setArea(ctx, true))))))
                                .then(Commands.literal("arena")
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("cord1", BlockPosArgument.blockPos())
                                                        .then(Commands.argument("cord2", BlockPosArgument.blockPos())
                                                                .executes(ctx -> setArea(ctx, false)))))))

                        .then(Commands.literal("reward")
                                .executes(KothCommand::openReward))

                        // Parámetros
                        .then(Commands.literal("minplayers")
                                .then(Commands.argument("cantidad", IntegerArgumentType.integer(1))
                                        .executes(KothCommand::setMinPlayers)))

                        .then(Commands.literal("capturetime")
                                .then(Commands.argument("segundos", IntegerArgumentType.integer(1))
                                        .executes(KothCommand::setCaptureTime)))

                        .then(Commands.literal("timeout")
                                .then(Commands.argument("minutos", IntegerArgumentType.integer(0))
                                        .executes(KothCommand::setTimeout)))

                        // Programación
                        .then(Commands.literal("schedule")
                                .then(Commands.literal("minutes")
                                        .then(Commands.argument("cantidad", IntegerArgumentType.integer(1))
                                                .executes(ctx -> setSchedule(ctx, 20L * 60 * 1))))
                                .then(Commands.literal("hours")
                                        .then(Commands.argument("cantidad", IntegerArgumentType.integer(1))
                                                .executes(ctx -> setSchedule(ctx, 20L * 60 * 60 * 1))))
                                .then(Commands.literal("days")
                                        .then(Commands.argument("cantidad", IntegerArgumentType.integer(1))
                                                .executes(ctx -> setSchedule(ctx, 20L * 60 * 60 * 24)))))

                        // Control
                        .then(Commands.literal("enable")
                                .executes(ctx -> setEnabled(ctx, true)))
                        .then(Commands.literal("disable")
                                .executes(ctx -> setEnabled(ctx, false)))

                        .then(Commands.literal("message")
                                .then(Commands.argument("mensaje", StringArgumentType.greedyString())
                                        .executes(KothCommand::setMessage)))

                        .then(Commands.literal("start")
                                .executes(KothCommand::forceStart))
                        .then(Commands.literal("cancel")
                                .executes(KothCommand::forceCancel))

                        .then(Commands.literal("show")
                                .executes(KothCommand::showAreas))

                        .then(Commands.literal("info")
                                .executes(KothCommand::info))));
    }

    // ── Implementación ────────────────────────────────────────────────────────

    private static int manualSave(CommandContext<CommandSourceStack> ctx) {
        // Forces a write of all persisted koth data. The `true` flag on `sendSuccess` also relays
        // the message to other operators, as the state-changing handlers here do; read-only
        // listings pass `false`.
        CommandSourceStack src = ctx.getSource();
        KothPersistence.saveNow(src.getServer());
        src.sendSuccess(() -> Component.translatable("lorrerio.command.save.success"), true);
        return 1;
    }

    /**
     * Crea un holograma persistente. Con {@code teamBoard} el holograma muestra el ranking
     * por equipos en vez del ranking por jugadores.
     */
    private static int createHologram(CommandContext<CommandSourceStack> ctx, boolean explicitPos,
                                       boolean teamBoard) throws CommandSyntaxException {
        // `explicitPos` selects between the "ubicacion" argument and the caller's position, and
        // `teamBoard` is stored on the hologram for team ranking display.
        CommandSourceStack src = ctx.getSource();
        String target = StringArgumentType.getString(ctx, "target");
        // The match is case-insensitive, so "GLOBAL" and "Global" are also treated as the global
        // board rather than as a koth name.
        boolean isGlobal = target.equalsIgnoreCase("global");

        if (!isGlobal && !KothManager.get().exists(target)) {
            src.sendFailure(Component.translatable(
                    "lorrerio.command.hologram.create.invalid_target", target));
            return 0;
        }

        Vec3 pos;
        if (explicitPos) {
            // `getLoadedBlockPos` throws a `CommandSyntaxException` when the position is not
            // loaded, which Brigadier reports to the caller, so no hologram is created in that
            // case.
            BlockPos bp = BlockPosArgument.getLoadedBlockPos(ctx, "ubicacion");
            // Centres the hologram in the given block, e.g. block (10, 64, -5) becomes (10.5,
            // 64.5, -4.5).
            pos = new Vec3(bp.getX() + 0.5, bp.getY() + 0.5, bp.getZ() + 0.5);
        } else {
            // Without coordinates the hologram floats at the command source's position, raised by
            // 2.0 on the Y axis; for a console source this is the source's own position.
            Vec3 p = src.getPosition();
            pos = new Vec3(p.x, p.y + 2.0, p.z); // 2 bloques sobre el jugador
        }
        // The hologram is tied to the dimension the command source is in, stored as its resource
        // location string.
        String dim = src.getLevel().dimension().location().toString();
        // Targets are normalised before storage: the global board is always stored as "global",
        // and koth names in lower case with `Locale.ROOT`.
        String storedTarget = isGlobal ? "global" : target.toLowerCase(Locale.ROOT);
        HologramManager.Hologram h = HologramManager.get().create(storedTarget, teamBoard,
                dim, pos.x, pos.y, pos.z);
        // Persist immediately so the new hologram survives a restart.
        KothPersistence.saveNow(src.getServer());

        // Coordinates are echoed with one decimal using `Locale.ROOT`, which keeps a dot as the
        // decimal separator regardless of the server's default locale.
        String hx = String.format(Locale.ROOT, "%.1f", h.x);
        String hy = String.format(Locale.ROOT, "%.1f", h.y);
        String hz = String.format(Locale.ROOT, "%.1f", h.z);
        String successKey = teamBoard ? "lorrerio.command.hologram.create.success_team"
                                      : "lorrerio.command.hologram.create.success";
        // The reply uses the id assigned by the manager, so the operator learns the id needed
        // later by `/koth hologram remove`.
        src.sendSuccess(() -> Component.translatable(successKey, h.id, storedTarget, hx, hy, hz), true);
        return 1;
    }

    /**
     * Looks up the hologram by id and reports failure without side effects when it is unknown.
     */
    private static int removeHologram(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        String id = StringArgumentType.getString(ctx, "id");
        HologramManager.Hologram h = HologramManager.get().get(id);
        if (h == null) {
            src.sendFailure(Component.translatable("lorrerio.command.hologram.remove.not_found", id));
            return 0;
        }
        // The in-world entities are despawned while the record is still available, then the record
        // is dropped from the manager and the removal is saved.
        HologramUtil.despawn(src.getServer(), h);
        HologramManager.get().remove(id);
        KothPersistence.saveNow(src.getServer());
        src.sendSuccess(() -> Component.translatable("lorrerio.command.hologram.remove.success", id), true);
        return 1;
    }

    /**
     * Lists every stored hologram with its id, target and position; an empty collection produces
     * the empty message and returns 0.
     */
    private static int listHolograms(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        Collection<HologramManager.Hologram> all = HologramManager.get().getAll();
        if (all.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.hologram.list.empty"), false);
            return 0;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("lorrerio.command.hologram.list.header"));
        for (HologramManager.Hologram h : all) {
            // Positions are rounded to whole numbers here (`%.0f`), unlike the one-decimal echo on
            // creation.
            String hx = String.format(Locale.ROOT, "%.0f", h.x);
            String hy = String.format(Locale.ROOT, "%.0f", h.y);
            String hz = String.format(Locale.ROOT, "%.0f", h.z);
            String entryKey = h.teamBoard ? "lorrerio.command.hologram.list.entry_team"
                                          : "lorrerio.command.hologram.list.entry";
            lines.add(Component.translatable(entryKey, h.id, h.target, hx, hy, hz));
        }
        Component result = joinLines(lines);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    /**
     * Creates an arena bound to the caller's current dimension. Duplicate names are rejected
     * through `exists`.
     */
    private static int createKoth(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "nombre");
        String dim  = src.getLevel().dimension().location().toString();

        if (KothManager.get().exists(name)) {
            src.sendFailure(Component.translatable("lorrerio.command.koth.create.exists", name));
            return 0;
        }

        KothManager.get().create(name, dim);
        KothPersistence.saveNow(src.getServer());
        // The reply adds hint lines pointing the operator at the hill and arena area setup, which
        // an arena needs before it can start.
        Component result = joinLines(List.of(
                Component.translatable("lorrerio.command.koth.create.success", name),
                Component.translatable("lorrerio.command.koth.create.hint_hill", name),
                Component.translatable("lorrerio.command.koth.create.hint_arena", name)));
        src.sendSuccess(() -> result, true);
        return 1;
    }

    private static int listKoths(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Each name from the manager is resolved back to its arena to show its state and enabled
        // flag; a disabled arena gets an extra suffix component appended.
        List<String> names = KothManager.get().getNames();

        if (names.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.koth.list.empty"), false);
            return 0;
        }

        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("lorrerio.command.koth.list.header"));
        for (String n : names) {
            KothArena a = KothManager.get().get(n);
            MutableComponent entry = Component.translatable("lorrerio.command.koth.list.entry",
                    a.name, stateName(a.state));
            if (!a.enabled) entry.append(Component.translatable("lorrerio.command.koth.list.disabled_suffix"));
            lines.add(entry);
        }
        Component result = joinLines(lines);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    /**
     * Sets the hill area when `hill` is true, otherwise the outer arena area. Both corners must be
     * in loaded positions, or `getLoadedBlockPos` throws.
     */
    private static int setArea(CommandContext<CommandSourceStack> ctx, boolean hill) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        BlockPos pos1 = BlockPosArgument.getLoadedBlockPos(ctx, "cord1");
        BlockPos pos2 = BlockPosArgument.getLoadedBlockPos(ctx, "cord2");
        String dim    = src.getLevel().dimension().location().toString();

        // The `Cuboid` is built from the two corners in either order; the reply prints its `min`
        // and `max` fields.
        Cuboid cuboid = new Cuboid(pos1, pos2);
        if (hill) arena.hillArea  = cuboid;
        else      arena.arenaArea = cuboid;
        // The arena holds a single dimension field, and every area set overwrites it with the
        // caller's current dimension, so both areas are read against whichever dimension was used
        // last.
        arena.dimension = dim;

        KothPersistence.saveNow(src.getServer());
        Component areaLabel = Component.translatable(hill ? "lorrerio.command.area.hill"
                                                          : "lorrerio.command.area.arena");
        src.sendSuccess(() -> Component.translatable("lorrerio.command.area.set.success",
                areaLabel, arena.name, cuboid.min.toString(), cuboid.max.toString()), true);
        return 1;
    }

    /**
     * Opens the reward chest menu for this arena, backed by `RewardChestProvider`.
     */
    private static int openReward(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        // `getPlayer` yields null for non-player sources such as the console, which are turned
        // away with the player-only message.
        ServerPlayer player = src.getPlayer();
        if (player == null) {
            src.sendFailure(Component.translatable("lorrerio.command.generic.player_only"));
            return 0;
        }
        player.openMenu(new RewardChestProvider(arena));
        return 1;
    }

    /**
     * Stores the minimum player count, at least 1 as enforced by the argument type.
     */
    private static int setMinPlayers(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        int amount = IntegerArgumentType.getInteger(ctx, "cantidad");
        arena.minPlayers = amount;
        KothPersistence.saveNow(src.getServer());
        src.sendSuccess(() -> Component.translatable("lorrerio.command.minplayers.success",
                arena.name, amount), true);
        return 1;
    }

    /**
     * Stores the capture duration in seconds as given; it is not converted to ticks here.
     */
    private static int setCaptureTime(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        int seconds = IntegerArgumentType.getInteger(ctx, "segundos");
        arena.captureTimeSeconds = seconds;
        KothPersistence.saveNow(src.getServer());
        src.sendSuccess(() -> Component.translatable("lorrerio.command.capturetime.success",
                arena.name, seconds), true);
        return 1;
    }

    /**
     * Converts minutes to game ticks at 20 per second, e.g. 5 minutes gives 5 * 60 * 20 = 6000
     * ticks. A value of 0 stores 0 ticks, which the reply and `info` treat as no timeout.
     */
    private static int setTimeout(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        int minutes = IntegerArgumentType.getInteger(ctx, "minutos");
        arena.timeoutTicks = minutes * 60 * 20;
        KothPersistence.saveNow(src.getServer());

        if (minutes <= 0) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.timeout.disabled", arena.name), true);
        } else {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.timeout.success",
                    arena.name, minutes), true);
        }
        return 1;
    }

    /**
     * `ticksPerUnit` comes from the registration: 1200 for minutes, 72000 for hours, 1728000 for
     * days. For example, 3 hours gives 216000 ticks; the product is computed in `long`.
     */
    private static int setSchedule(CommandContext<CommandSourceStack> ctx, long ticksPerUnit) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        int amount = IntegerArgumentType.getInteger(ctx, "cantidad");
        arena.scheduleIntervalTicks = ticksPerUnit * amount;
        // Setting a schedule also restarts the countdown to the next start from the full interval.
        arena.ticksUntilNextStart   = arena.scheduleIntervalTicks;
        KothPersistence.saveNow(src.getServer());
        src.sendSuccess(() -> Component.translatable("lorrerio.command.schedule.success",
                arena.name, amount), true);
        return 1;
    }

    /**
     * Toggles whether the arena is enabled; the flag is shown by `list` and `info`.
     */
    private static int setEnabled(CommandContext<CommandSourceStack> ctx, boolean enabled) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;
        arena.enabled = enabled;
        KothPersistence.saveNow(src.getServer());
        String key = enabled ? "lorrerio.command.enable.success" : "lorrerio.command.disable.success";
        src.sendSuccess(() -> Component.translatable(key, arena.name), true);
        return 1;
    }

    /**
     * Manually starts the event, but only for an arena that reports itself fully configured and is
     * not already ACTIVE.
     */
    private static int forceStart(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        if (!arena.isFullyConfigured()) {
            src.sendFailure(Component.translatable("lorrerio.command.start.not_configured"));
            return 0;
        }
        if (arena.state == KothState.ACTIVE) {
            src.sendFailure(Component.translatable("lorrerio.command.start.already_active"));
            return 0;
        }

        // Starting is delegated to `KothEvents`, which is expected to send its own announcements,
        // since this handler sends no success message. The resulting state is then saved.
        KothEvents.startEvent(src.getServer(), arena);
        KothPersistence.saveNow(src.getServer());
        return 1;
    }

    /**
     * Unconditionally returns the arena to IDLE, whatever its current state. It also clears
     * capture progress and stops its boss bar before saving.
     */
    private static int forceCancel(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        arena.state = KothState.IDLE;
        arena.resetCaptureProgress();
        BossBarUtil.stop(arena);
        KothPersistence.saveNow(src.getServer());
        src.sendSuccess(() -> Component.translatable("lorrerio.command.cancel.success", arena.name), true);
        return 1;
    }

    /**
     * The greedy argument takes the rest of the input, spaces included, as the start message.
     */
    private static int setMessage(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;
        String message = StringArgumentType.getString(ctx, "mensaje");

        // The word "reset", in any letter case, clears the custom message, so `info` reports the
        // default message instead.
        if (message.equalsIgnoreCase("reset")) {
            arena.startMessage = null;
            KothPersistence.saveNow(src.getServer());
            src.sendSuccess(() -> Component.translatable("lorrerio.command.message.reset", arena.name), true);
            return 1;
        }
        arena.startMessage = message;
        KothPersistence.saveNow(src.getServer());
        // The preview runs the new text through `KothEvents.formatMessage` for this arena, so the
        // operator sees the message with its placeholders filled in.
        String preview = KothEvents.formatMessage(message, arena);
        Component result = joinLines(List.of(
                Component.translatable("lorrerio.command.message.updated", arena.name),
                Component.translatable("lorrerio.command.message.preview", preview),
                Component.translatable("lorrerio.command.message.placeholders_hint")));
        src.sendSuccess(() -> result, true);
        return 1;
    }

    /**
     * Queues one highlight request per configured area on the shared `highlightRequests` list, to
     * be drawn in the arena's stored dimension. Each request is given 200.
     */
    private static int showAreas(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        if (arena.hillArea != null)
            KothManager.get().highlightRequests.add(new KothManager.HighlightRequest(arena.hillArea, arena.dimension, 200));
        if (arena.arenaArea != null)
            KothManager.get().highlightRequests.add(new KothManager.HighlightRequest(arena.arenaArea, arena.dimension, 200));

        // Checked after queuing, but when both areas are null nothing was queued, so the failure
        // path leaves the list unchanged.
        if (arena.hillArea == null && arena.arenaArea == null) {
            src.sendFailure(Component.translatable("lorrerio.command.show.no_area"));
            return 0;
        }
        src.sendSuccess(() -> Component.translatable("lorrerio.command.show.success",
                arena.name, 10), false);
        return 1;
    }

    /**
     * Builds a multi-line summary of one arena. Unset areas show a "not configured" text instead
     * of a range.
     */
    private static int info(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        KothArena arena = requireArena(ctx);
        if (arena == null) return 0;

        Component hill = arena.hillArea != null
                ? Component.translatable("lorrerio.command.info.area_range",
                        arena.hillArea.min.toString(), arena.hillArea.max.toString())
                : Component.translatable("lorrerio.command.info.not_configured");
        Component area = arena.arenaArea != null
                ? Component.translatable("lorrerio.command.info.area_range",
                        arena.arenaArea.min.toString(), arena.arenaArea.max.toString())
                : Component.translatable("lorrerio.command.info.not_configured");

        Component enabledText  = Component.translatable(arena.enabled ? "lorrerio.common.yes" : "lorrerio.common.no");
        // Timeout ticks are shown as whole minutes by dividing by 1200 (20 ticks × 60), e.g. 6000
        // ticks shows as 5.
        Component timeoutText  = arena.timeoutTicks > 0
                ? Component.translatable("lorrerio.command.info.timeout_enabled",
                        arena.timeoutTicks / 1200)
                : Component.translatable("lorrerio.command.info.timeout_disabled");
        // The schedule interval is shown in seconds (ticks / 20), e.g. a 2-hour schedule of 144000
        // ticks shows as 7200. A zero or negative interval shows the manual text.
        Component scheduleText = arena.scheduleIntervalTicks > 0
                ? Component.translatable("lorrerio.command.info.schedule_interval",
                        arena.scheduleIntervalTicks / 20)
                : Component.translatable("lorrerio.command.info.schedule_manual", arena.name);
        // A custom message is shown as literal text, not as a translation key.
        Component messageText  = arena.startMessage != null
                ? Component.literal(arena.startMessage)
                : Component.translatable("lorrerio.command.info.message_default");

        Component result = joinLines(List.of(
                Component.translatable("lorrerio.command.info.header", arena.name),
                Component.translatable("lorrerio.command.info.state", stateName(arena.state)),
                Component.translatable("lorrerio.command.info.enabled", enabledText),
                Component.translatable("lorrerio.command.info.hill", hill),
                Component.translatable("lorrerio.command.info.arena", area),
                Component.translatable("lorrerio.command.info.minplayers", arena.minPlayers),
                Component.translatable("lorrerio.command.info.capturetime", arena.captureTimeSeconds),
                Component.translatable("lorrerio.command.info.timeout", timeoutText),
                Component.translatable("lorrerio.command.info.schedule", scheduleText),
                Component.translatable("lorrerio.command.info.message", messageText)));
        src.sendSuccess(() -> result, false);
        return 1;
    }

    // ── Leaderboard ───────────────────────────────────────────────────────────

    private static int globalLeaderboard(CommandContext<CommandSourceStack> ctx) {
        // Shows at most 10 global entries, numbered from 1 in the order the leaderboard manager
        // returns them.
        CommandSourceStack src = ctx.getSource();
        List<LeaderboardManager.Entry> top = LeaderboardManager.get().getGlobalTop(10);
        if (top.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.leaderboard.empty_global"), false);
            return 0;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("lorrerio.command.leaderboard.header_global"));
        int pos = 1;
        for (LeaderboardManager.Entry e : top) lines.add(leaderboardEntry(pos++, e));
        Component result = joinLines(lines);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    /**
     * The name is checked against existing arenas first, so an unknown koth gets a not-found error
     * rather than an empty ranking.
     */
    private static int kothLeaderboard(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "nombre");
        if (!KothManager.get().exists(name)) {
            src.sendFailure(Component.translatable("lorrerio.command.generic.koth_not_found", name));
            return 0;
        }
        // The name is passed exactly as typed; any case matching is left to the leaderboard
        // manager.
        List<LeaderboardManager.Entry> top = LeaderboardManager.get().getTopForKoth(name, 10);
        if (top.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.leaderboard.empty_koth", name), false);
            return 0;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("lorrerio.command.leaderboard.header_koth", name));
        int pos = 1;
        for (LeaderboardManager.Entry e : top) lines.add(leaderboardEntry(pos++, e));
        Component result = joinLines(lines);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    /** Ranking global de equipos. */
    private static int globalTeamLeaderboard(CommandContext<CommandSourceStack> ctx) {
        // Same layout as the player rankings, but each row resolves the team through the server
        // scoreboard.
        CommandSourceStack src = ctx.getSource();
        List<LeaderboardManager.TeamEntry> top = LeaderboardManager.get().getTeamGlobalTop(10);
        if (top.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.leaderboard.team_empty_global"), false);
            return 0;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("lorrerio.command.leaderboard.team_header_global"));
        int pos = 1;
        for (LeaderboardManager.TeamEntry e : top) lines.add(teamLeaderboardEntry(src, pos++, e));
        Component result = joinLines(lines);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    /**
     * Per-koth team ranking, with the same existence check and 10-entry limit as the per-koth
     * player ranking.
     */
    private static int kothTeamLeaderboard(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "nombre");
        if (!KothManager.get().exists(name)) {
            src.sendFailure(Component.translatable("lorrerio.command.generic.koth_not_found", name));
            return 0;
        }
        List<LeaderboardManager.TeamEntry> top = LeaderboardManager.get().getTeamTopForKoth(name, 10);
        if (top.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("lorrerio.command.leaderboard.team_empty_koth", name), false);
            return 0;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("lorrerio.command.leaderboard.team_header_koth", name));
        int pos = 1;
        for (LeaderboardManager.TeamEntry e : top) lines.add(teamLeaderboardEntry(src, pos++, e));
        Component result = joinLines(lines);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    /** Fila de ranking de equipos. */
    private static Component teamLeaderboardEntry(CommandSourceStack src, int pos, LeaderboardManager.TeamEntry e) {
        // Picks the singular translation only when wins is exactly 1, so 0 and 2 both use the
        // plural form.
        Component winsWord = Component.translatable(e.wins == 1
                ? "lorrerio.hologram.win" : "lorrerio.hologram.wins");
        // `TeamUtil.displayName` resolves the stored team against the server scoreboard; the
        // result feeds the same entry key as player rows.
        Component teamName = TeamUtil.displayName(src.getServer().getScoreboard(), e.team);
        return Component.translatable("lorrerio.command.leaderboard.entry", pos, teamName,
                e.wins, winsWord);
    }

    /**
     * Player row: position, player name, win count and the matching singular or plural word.
     */
    private static Component leaderboardEntry(int pos, LeaderboardManager.Entry e) {
        Component winsWord = Component.translatable(e.wins == 1 ? "lorrerio.hologram.win" : "lorrerio.hologram.wins");
        return Component.translatable("lorrerio.command.leaderboard.entry", pos, e.name, e.wins, winsWord);
    }

    /**
     * Shared lookup for every per-arena subcommand. On a miss it sends the not-found hint, passing
     * the name twice to the translation, and returns null. Callers must return 0 at once when they
     * get null.
     */
    private static KothArena requireArena(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "nombre");
        KothArena arena = KothManager.get().get(name);
        if (arena == null) {
            ctx.getSource().sendFailure(Component.translatable("lorrerio.command.generic.koth_not_found_hint", name, name));
        }
        return arena;
    }

    private static Component stateName(KothState state) {
        // Derives the translation key from the enum constant name, e.g. `ACTIVE` becomes
        // `lorrerio.state.active`, so each `KothState` constant needs a matching key.
        return Component.translatable("lorrerio.state." + state.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Concatenates the components with a newline between consecutive lines and none after the
     * last. An empty list yields an empty component.
     */
    private static MutableComponent joinLines(List<Component> lines) {
        MutableComponent result = Component.empty();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) result.append("\n");
            result.append(lines.get(i));
        }
        return result;
    }
}
