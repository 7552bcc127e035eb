// Stand-in for Minecraft (not served): a thing in a level, with an id and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected ServerLevel level;
    protected UUID uuid = UUID.randomUUID();
    /** The tag last loaded. */
    protected CompoundTag data = new CompoundTag();
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    public Entity(ServerLevel level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /** Takes the position from "Pos" and keeps the tag. */
    public void load(CompoundTag tag) {
        var pos = tag.getList("Pos", 6);
        setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        data = tag;
    }
}
