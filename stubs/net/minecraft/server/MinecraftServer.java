// Stand-in for Minecraft (not served): a plain server with an overworld and a nether on a world folder; it posts NeoForge's server events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    /** What the console has shown, § codes left out. */
    public final List<String> log = new ArrayList<>();

    public MinecraftServer(Path worldFolder) {
        levels = List.of(new ServerLevel(this, "minecraft:overworld", worldFolder.resolve("data")),
                         new ServerLevel(this, "minecraft:the_nether", worldFolder.resolve("DIM-1/data")));
    }

    /** Builds the commands, then tells the mods that the server has started. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        // Posts only the Post event here; Minecraft posts Pre first and ticks every level between
        // them.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * Only posts the event here; Minecraft then also saves every level, players and saved data,
     * and stops.
     */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console: permission level 4, at the origin of the overworld. */
    public CommandSourceStack createCommandSourceStack() {
        // Placed at the origin here; Minecraft places the console at the overworld's spawn point.
        return new CommandSourceStack(this, new Vec3(0, 0, 0), overworld(), 4, null, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        String line = ChatFormatting.stripFormatting(message.getString());
        log.add(line);
        System.out.println(line);
    }
}
