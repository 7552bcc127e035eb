// Stand-in for Minecraft (not served): a player on the server; what its client would show is printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player implements CommandSource {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public AbstractContainerMenu containerMenu;
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile, permissionLevel);
        this.server = server;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        show((actionBar ? "action bar: " : "") + message.getString());
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public void openMenu(MenuProvider menu) {
        // Window id is fixed at 1 here; Minecraft increments a per-player counter.
        containerMenu = menu.createMenu(1, getInventory(), this);
        show("menu opened: " + menu.getDisplayName().getString());
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        // Only prints here; Minecraft spawns the stack as an item entity.
        show("dropped " + stack);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), level, getPermissionLevel(), this, server);
    }
}
