/*
 * Checks that Cuboid sorts corners given in any order into min and max on each axis, and that
 * contains accepts both corners but rejects a point one block outside.
 */
package com.lorrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrerio.util.Cuboid;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class CuboidTest {

    @Test
    void cornersInAnyOrderAndEdgesIncluded() {
        Cuboid c = new Cuboid(new BlockPos(4, 60, -2), new BlockPos(-1, 66, 3));
        assertEquals(new BlockPos(-1, 60, -2), c.min);
        assertEquals(new BlockPos(4, 66, 3), c.max);
        assertTrue(c.contains(new BlockPos(-1, 60, -2)));
        assertTrue(c.contains(new BlockPos(4, 66, 3)));
        // Each rejected point is outside on one axis only: x 5 > 4, y 59 < 60, z 4 > 3.
        assertFalse(c.contains(new BlockPos(5, 66, 3)));
        assertFalse(c.contains(new BlockPos(0, 59, 0)));
        assertFalse(c.contains(new BlockPos(0, 60, 4)));
    }
}
