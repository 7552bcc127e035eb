package com.lorrerio.util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class LevelUtil {

    /** El nivel cuya dimensión es {@code dimension} (p. ej. "minecraft:overworld"), o null. */
    public static ServerLevel resolve(MinecraftServer server, String dimension) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension().location().toString().equals(dimension)) return level;
        }
        return null;
    }
}
