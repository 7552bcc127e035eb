// Stand-in for Minecraft (not served): a chest's menu over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final SimpleContainer container;

    private ChestMenu(SimpleContainer container) {
        this.container = container;
    }

    /**
     * Adds no slots, ignoring id and inventory, unlike Minecraft.
     */
    public static ChestMenu threeRows(int containerId, Inventory playerInventory, SimpleContainer container) {
        return new ChestMenu(container);
    }

    public SimpleContainer getContainer() {
        return container;
    }
}
