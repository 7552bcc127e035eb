// Stand-in for Minecraft (not served): an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public double getDouble(int index) {
        return index < size() && get(index) instanceof DoubleTag tag ? tag.value() : 0;
    }
}
