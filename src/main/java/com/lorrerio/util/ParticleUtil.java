/*
 * Outlines a block-aligned cuboid by sending single particles along its twelve edges at one-block
 * spacing. A null cuboid draws nothing.
 */
package com.lorrerio.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;

public class ParticleUtil {

    public static void renderCuboidBorder(ServerLevel level, Cuboid c, ParticleOptions particle) {
        if (c == null) return;
        double x1 = c.min.getX(), y1 = c.min.getY(), z1 = c.min.getZ();
        // Adding 1 puts the far corner on the outer face of the max block. With min (0,0,0) and
        // max (2,0,2), the edges run from 0 to 3 on x and z and from 0 to 1 on y.
        double x2 = c.max.getX() + 1, y2 = c.max.getY() + 1, z2 = c.max.getZ() + 1;

        // The first loop draws the four vertical edges and the next two draw the x and z edges on
        // the bottom and top faces. Every loop includes both ends, so corners receive particles
        // from several loops.
        for (double y = y1; y <= y2; y += 1.0) {
            spawn(level, particle, x1, y, z1);
            spawn(level, particle, x1, y, z2);
            spawn(level, particle, x2, y, z1);
            spawn(level, particle, x2, y, z2);
        }
        for (double x = x1; x <= x2; x += 1.0) {
            spawn(level, particle, x, y1, z1);
            spawn(level, particle, x, y1, z2);
            spawn(level, particle, x, y2, z1);
            spawn(level, particle, x, y2, z2);
        }
        for (double z = z1; z <= z2; z += 1.0) {
            spawn(level, particle, x1, y1, z);
            spawn(level, particle, x2, y1, z);
            spawn(level, particle, x1, y2, z);
            spawn(level, particle, x2, y2, z);
        }
    }

    private static void spawn(ServerLevel level, ParticleOptions particle, double x, double y, double z) {
        // A count of 1 with zero offset and speed sends one particle exactly at the given point.
        level.sendParticles(particle, x, y, z, 1, 0, 0, 0, 0);
    }
}
