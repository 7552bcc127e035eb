/*
 * Base for the server tests: it builds the mod once with a bus from BusBuilder and gives each test
 * its own temporary world and a started MinecraftServer. Helpers run commands as the console or as
 * a player, add players, tick the server and post cancellable events on NeoForge.EVENT_BUS.
 */
package com.lorrerio;

import com.lorrerio.koth.HologramManager;
import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothManager;
import com.lorrerio.koth.LeaderboardManager;
import com.lorrerio.util.LevelUtil;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Joins the pieces as the console server does: the mod once per JVM, a started server a test. */
abstract class ServerTestBase {
    static {
        // A static block, so this runs once when the class first loads, before any @BeforeEach.
        new LorreRio(BusBuilder.builder().build());
    }

    /**
     * JUnit makes a new empty folder for each test and deletes it after the test; a restart within
     * one test reuses it.
     */
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeEach
    void startServer() {
        // The managers are singletons that outlive a server, so without this, arenas, wins and
        // holograms from an earlier test, or from before a restart, would still be in memory.
        KothManager.get().clear();
        LeaderboardManager.get().clear();
        HologramManager.get().clear();
        server = new MinecraftServer(world);
        server.start();
    }

    int run(String command) throws CommandSyntaxException {
        // A parse failure throws CommandSyntaxException here instead of being sent back to the
        // source as performPrefixedCommand does.
        return server.getCommands().getDispatcher().execute(command, server.createCommandSourceStack());
    }

    int runAs(ServerPlayer player, String command) throws CommandSyntaxException {
        // Requirement predicates on the command nodes are tested against this player's source
        // rather than the console's.
        return server.getCommands().getDispatcher().execute(command, player.createCommandSourceStack());
    }

    String last() {
        return last(server.log);
    }

    static String last(List<String> lines) {
        // An empty list asks for index -1 and throws IndexOutOfBoundsException.
        return lines.get(lines.size() - 1);
    }

    ServerPlayer join(String name, boolean op) {
        // Each profile gets a random UUID, so two joins with the same name are two different
        // players.
        ServerPlayer p = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name), op ? 4 : 0);
        // The player is added directly to the list getPlayers() returns, not through a login.
        server.getPlayerList().getPlayers().add(p);
        return p;
    }

    ServerPlayer onHill(String name) {
        ServerPlayer p = join(name, false);
        // 2 65 2 lies in Alpha's hill (0 64 0 to 4 66 4), so this puts the player on a hill only
        // after alpha() has run.
        p.teleportTo(server.overworld(), 2, 65, 2);
        return p;
    }

    /** Alpha with its hill (0 64 0 to 4 66 4) and its arena (-10 60 -10 to 10 80 10). */
    KothArena alpha() throws CommandSyntaxException {
        run("koth create Alpha");
        run("koth Alpha area hill set 0 64 0 4 66 4");
        run("koth Alpha area arena set -10 60 -10 10 80 10");
        return KothManager.get().get("Alpha");
    }

    ServerLevel nether() {
        return LevelUtil.resolve(server, "minecraft:the_nether");
    }

    void tick(int n) {
        // At 20 ticks a second, tick(6000) is five minutes of game time.
        for (int i = 0; i < n; i++) server.tickServer();
    }

    static <E extends Event & ICancellableEvent> boolean cancelled(E event) {
        // Returns true only if a listener cancelled the event; post hands back the event it was
        // given.
        return NeoForge.EVENT_BUS.post(event).isCanceled();
    }
}
