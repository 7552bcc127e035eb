// Stand-in for Minecraft (not served): what block events hand their level as.
package net.minecraft.world.level;

public interface LevelAccessor {
}
