// Stand-in for Minecraft (not served): three block coordinates, absolute or ~ relative to the command's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<String[]> {

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    /** A position in the world (y from -64 to 319); else a command error. */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String[] c = context.getArgument(name, String[].class);
        Vec3 origin = context.getSource().getPosition();
        BlockPos pos = BlockPos.containing(coordinate(c[0], origin.x), coordinate(c[1], origin.y), coordinate(c[2], origin.z));
        // Fixed overworld heights and no loaded-chunk check here; Minecraft uses the level's build
        // limits and rejects unloaded chunks.
        if (pos.getY() < -64 || pos.getY() > 319) throw new CommandSyntaxException("That position is out of the world");
        return pos;
    }

    @Override
    public String[] parse(StringReader reader) throws CommandSyntaxException {
        String[] coordinates = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            coordinates[i] = reader.readUnquotedString();
            // Rejects ^ local coordinates, which Minecraft accepts.
            if (!coordinates[i].matches("~(-?\\d+)?|-?\\d+")) {
                throw new CommandSyntaxException("Invalid coordinate '" + coordinates[i] + "'");
            }
        }
        return coordinates;
    }

    private static double coordinate(String text, double origin) {
        if (!text.startsWith("~")) return Integer.parseInt(text);
        return Math.floor(origin) + (text.length() > 1 ? Integer.parseInt(text.substring(1)) : 0);
    }
}
