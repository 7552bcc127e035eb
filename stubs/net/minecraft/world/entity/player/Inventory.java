// Stand-in for Minecraft (not served): a player's 36 slots, 64 items a slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Fills stacks of the same item, then empty slots; false when not all fits (the rest stays in stack). */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (slot.isEmpty()) items.set(i, slot = new ItemStack(stack.getItem(), 0));
            if (!slot.getItem().equals(stack.getItem())) continue;
            int moved = Math.min(64 - slot.getCount(), stack.getCount());
            slot.grow(moved);
            stack.shrink(moved);
        }
        if (stack.getCount() < before) player.show("received " + (before - stack.getCount()) + " " + stack.getItem());
        return stack.isEmpty();
    }
}
