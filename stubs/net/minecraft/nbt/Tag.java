// Stand-in for Minecraft (not served): a value of the game's saved-data format (NBT).
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    byte TAG_COMPOUND = 10;
}
