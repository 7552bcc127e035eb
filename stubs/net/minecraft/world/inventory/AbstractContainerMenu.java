// Stand-in for Minecraft (not served): a menu open on a player's screen.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
