// Stand-in for Minecraft (not served): a player: profile, permission level and inventory; what its client shows is printed.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final int permissionLevel;
    private final Inventory inventory = new Inventory(this);
    /** What this player's client has shown, a line each, § codes left out. */
    public final List<String> seen = new ArrayList<>();
    private boolean dead;

    protected Player(ServerLevel level, GameProfile gameProfile, int permissionLevel) {
        super(level);
        this.gameProfile     = gameProfile;
        this.permissionLevel = permissionLevel;
        this.uuid            = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Dies, and stays on the death screen: it never respawns here. */
    public void kill() {
        dead = true;
    }

    @Override
    public boolean isAlive() {
        return !dead && super.isAlive();
    }

    public void show(String text) {
        String line = ChatFormatting.stripFormatting(text);
        seen.add(line);
        System.out.println("[" + getScoreboardName() + "] " + line);
    }
}
