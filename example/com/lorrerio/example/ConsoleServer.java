/*
 * Drives a MinecraftServer from text lines: main builds the mod on a new event bus, starts a
 * server on the given world folder, and hands each non-blank line to handle. handle splits the
 * line into words and either runs a scripted action (join, move, kill, team, as, complete, break
 * or place, slot, inventory, entities, tick) or passes the whole line to the server's command
 * dispatcher. Every action that names a player looks it up through player, which throws on an
 * unknown name. A RuntimeException from any line is printed, and the loop moves on to the next
 * line.
 */
package com.lorrerio.example;

import com.lorrerio.LorreRio;
import com.lorrerio.util.LevelUtil;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Does the host's part: loads the mod as NeoForge would, runs the stand-in server on a world folder
 * (argument, default "world") and reads lines from standard input until "stop" or the end of input.
 */
public class ConsoleServer {

    public static void main(String[] args) throws IOException {
        // The mod is constructed before the server is created and started, so anything it
        // registers on the bus is in place when start() runs; the instance itself is not kept.
        new LorreRio(BusBuilder.builder().build());
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            // Without this check a blank line would trim to an empty string and fall through to
            // the default case as an empty command.
            if (line.isBlank()) continue;
            try {
                handle(server, line);
            } catch (RuntimeException e) {
                // Missing words (an array index out of range), unparsable numbers and unknown
                // players all end up here, so one bad line is reported and the session keeps
                // reading.
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stopServer();
    }

    private static void handle(MinecraftServer server, String line) {
        // Runs of spaces count as one separator, so "join   Alice op" gives ["join", "Alice",
        // "op"]; the cases read later words by position and check only the optional ones.
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "join" -> {
                // A name-based UUID from "OfflinePlayer:" plus the name, so the same name gets the
                // same id on every run.
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
                ServerPlayer p = new ServerPlayer(server, server.overworld(), new GameProfile(id, w[1]),
                        w.length > 2 && w[2].equals("op") ? 4 : 0);
                // The player is added straight to the list that player() searches by name; nothing
                // checks for an existing player of the same name.
                server.getPlayerList().getPlayers().add(p);
                System.out.println(w[1] + " joined the game");
            }
            case "move" -> {
                ServerPlayer p = player(server, w[1]);
                // The optional sixth word is a full dimension id such as "minecraft:the_nether";
                // without it the player stays in their current level, and an unknown id makes
                // resolve return null.
                ServerLevel level = w.length > 5 ? LevelUtil.resolve(server, w[5]) : p.level();
                if (level == null) throw new IllegalArgumentException("No dimension " + w[5]);
                p.teleportTo(level, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            }
            case "kill" -> player(server, w[1]).kill();
            case "team" -> {
                PlayerTeam team = server.getScoreboard().addPlayerTeam(w[1]);
                // The prefix is everything after the third word, inner spaces kept, so "team red
                // Bob  [Red] " gives the prefix "[Red]" with no outer spaces, because handle trims
                // the line first.
                if (w.length > 3) team.setPlayerPrefix(Component.literal(rest(line, 3)));
                server.getScoreboard().addPlayerToTeam(player(server, w[2]).getScoreboardName(), team);
            }
            // "as Alice koth list" runs "koth list" with Alice's own source, so her permission
            // level decides what she may run and replies go to her.
            case "as" -> server.getCommands().performPrefixedCommand(player(server, w[1]).createCommandSourceStack(), rest(line, 2));
            // The text after the first space is the partial input, e.g. "complete koth leaderboard
            // a"; join() blocks until the suggestions are built.
            case "complete" -> System.out.println(server.getCommands().getDispatcher()
                    .getCompletionSuggestions(line.substring(line.indexOf(' ') + 1), server.createCommandSourceStack())
                    .join().getList());
            case "break", "place" -> {
                ServerPlayer p = player(server, w[1]);
                BlockPos pos = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                // Posts the event a real break or placement would raise and reports only whether a
                // handler cancelled it; no block in the world changes.
                ICancellableEvent event = NeoForge.EVENT_BUS.post(w[0].equals("break")
                        ? new BlockEvent.BreakEvent(p.level(), pos, p) : new BlockEvent.EntityPlaceEvent(p.level(), pos, p));
                System.out.println(w[0] + " " + (event.isCanceled() ? "cancelled" : "allowed"));
            }
            case "slot" -> {
                // The slot is written into the container of the player's open chest menu, e.g.
                // after "as Alice koth Alpha reward"; w[2] is the slot, w[3] the item id and w[4]
                // the count.
                if (!(player(server, w[1]).containerMenu instanceof ChestMenu menu)) throw new IllegalArgumentException(w[1] + " has no chest open");
                menu.getContainer().setItem(Integer.parseInt(w[2]), new ItemStack(w[3], Integer.parseInt(w[4])));
            }
            case "inventory" -> {
                List<ItemStack> items = new ArrayList<>();
                for (ItemStack stack : player(server, w[1]).getInventory().items) if (!stack.isEmpty()) items.add(stack);
                System.out.println(w[1] + "'s inventory: " + items);
            }
            case "entities" -> {
                for (ServerLevel level : server.getAllLevels()) {
                    for (Entity e : level.getAllEntities()) {
                        // Only text displays are printed, with formatting codes stripped from
                        // their text.
                        if (e instanceof Display.TextDisplay td) System.out.printf("text display at %.1f %.1f %.1f in %s:%n%s%n",
                                e.position().x, e.position().y, e.position().z, level.dimension().location(), ChatFormatting.stripFormatting(td.getText().getString()));
                    }
                }
            }
            case "tick" -> {
                // With no count it runs one tick; a count of zero or less runs none.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tickServer();
                for (ServerLevel level : server.getAllLevels()) {
                    if (!level.particlesSent.isEmpty()) System.out.println("particles in " + level.dimension().location() + ": " + level.particlesSent);
                    // Clearing after each report means the next tick command prints only the
                    // particles sent during its own ticks.
                    level.particlesSent.clear();
                }
            }
            // Any other first word is taken as a server command run with the server's source, e.g.
            // "koth create Alpha".
            default -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        }
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player named " + name);
        return p;
    }

    /** The line after its first n words. */
    private static String rest(String line, int n) {
        // The split limit of n + 1 leaves the tail in one piece: rest("team red Bob [Red] x", 3)
        // splits into ["team", "red", "Bob", "[Red] x"] and returns "[Red] x".
        return line.trim().split(" +", n + 1)[n];
    }
}
