package com.lorrerio.events;

import com.lorrerio.koth.KothArena;
import com.lorrerio.koth.KothManager;
import com.lorrerio.koth.KothState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Protege los bloques del área de la arena solo mientras la arena está ACTIVE.
 * Cuando el KOTH no está en curso, los jugadores pueden romper/colocar lo que quieran.
 */
public class ProtectionHandler {

    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        if (isProtected(event.getLevel(), event.getPos(), event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-player entities are never blocked.
        if (!(event.getEntity() instanceof Player player)) return;
        if (isProtected(event.getLevel(), event.getPos(), player)) {
            event.setCanceled(true);
        }
    }

    private boolean isProtected(LevelAccessor levelAccessor, BlockPos pos, Player player) {
        // Permission level 2 or higher bypasses protection in every arena. A null player counts as
        // a non-op, so the block stays protected.
        if (player != null && player.hasPermissions(2)) return false; // OPs con nivel 2+ pueden editar
        // Only a ServerLevel is checked. Any other LevelAccessor is never protected.
        if (!(levelAccessor instanceof ServerLevel level)) return false;
        String dim = level.dimension().location().toString();
        for (KothArena arena : KothManager.get().getAll()) {
            // An arena protects only while ACTIVE and with an arenaArea set. The dimension must
            // match the full resource location string.
            if (arena.state != KothState.ACTIVE) continue;
            if (arena.arenaArea == null) continue;
            if (!arena.dimension.equals(dim)) continue;
            if (arena.arenaArea.contains(pos)) return true;
        }
        return false;
    }
}
