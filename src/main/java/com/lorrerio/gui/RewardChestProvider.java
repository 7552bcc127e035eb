/*
 * Opens a three-row chest screen that is backed directly by the arena's 27-slot reward container.
 * The title is a translated key filled with the arena name. Items moved in the menu go straight
 * into the arena's stored rewards.
 */
package com.lorrerio.gui;

import com.lorrerio.koth.KothArena;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;

public class RewardChestProvider implements MenuProvider {

    private final KothArena arena;

    public RewardChestProvider(KothArena arena) {
        this.arena = arena;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("lorrerio.gui.reward.title", arena.name);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return ChestMenu.threeRows(containerId, playerInventory, arena.rewardContainer);
    }
}
