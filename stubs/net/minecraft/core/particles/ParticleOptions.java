// Stand-in for Minecraft (not served): a kind of particle sent to clients.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
