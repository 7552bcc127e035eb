// Stand-in for Minecraft (not served): writes the filled slots of a container to NBT and reads them back.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Writes Slot as an int here, where Minecraft writes it as a byte.
 */
public class ContainerHelper {

    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag slot = new CompoundTag();
            slot.putInt("Slot", i);
            slot.putString("id", items.get(i).getItem());
            slot.putInt("count", items.get(i).getCount());
            list.add(slot);
        }
        tag.put("Items", list);
        return tag;
    }

    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slot = list.getCompound(i);
            // Minecraft skips out-of-range slots, but this stub throws on them.
            items.set(slot.getInt("Slot"), new ItemStack(slot.getString("id"), slot.getInt("count")));
        }
    }
}
