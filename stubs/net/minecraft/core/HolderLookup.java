// Stand-in for Minecraft (not served): access to the game's registries, handed to saving and text serialization.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
