package com.lorrerio.util;

import net.minecraft.core.BlockPos;

/** Caja alineada a bloques entre dos esquinas, con los bordes incluidos. */
public class Cuboid {

    public final BlockPos min;
    public final BlockPos max;

    /** Las esquinas pueden darse en cualquier orden. */
    public Cuboid(BlockPos a, BlockPos b) {
        this.min = new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        this.max = new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    public boolean contains(BlockPos p) {
        return p.getX() >= min.getX() && p.getX() <= max.getX()
            && p.getY() >= min.getY() && p.getY() <= max.getY()
            && p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
    }
}
