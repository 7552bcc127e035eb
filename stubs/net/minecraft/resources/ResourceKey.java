// Stand-in for Minecraft (not served): the key of a registry entry, such as a dimension.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
}
