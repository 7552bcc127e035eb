/*
 * Keeps one text display entity per stored hologram, each showing a top-10 win list. tickAll walks
 * every hologram from HologramManager and resolves its level. It reuses the display whose UUID is
 * stored on the hologram, discards any other text display at that spot, and spawns a new one if
 * none was found. Each pass rewrites the display's NBT from the current leaderboard and records
 * the UUID of a newly spawned entity. despawn removes the displays, and buildText produces the
 * list text.
 */
package com.lorrerio.util;

import com.lorrerio.koth.HologramManager;
import com.lorrerio.koth.LeaderboardManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public class HologramUtil {

    /**
     * Colour codes indexed by rank. The first three ranks get their own codes, and ranks 4 to 10
     * share the last one.
     */
    private static final String[] RANK_COLORS =
            {"§6", "§e", "§f", "§b", "§b", "§b", "§b", "§b", "§b", "§b"};

    /** Tag prefix stamped on every spawned hologram. */
    private static final String HOLOGRAM_TAG_PREFIX = "lorrerio_holo_";

    /** Ensures each hologram has exactly one live display. */
    public static void tickAll(MinecraftServer server) {
        for (HologramManager.Hologram h : HologramManager.get().getAll()) {
            ServerLevel level = LevelUtil.resolve(server, h.dimension);
            if (level == null) continue;
            // Loads the chunk at the hologram position before the entity lookups below, so they
            // run against a loaded area.
            level.getChunk(BlockPos.containing(h.x, h.y, h.z));

            Display.TextDisplay display = findTracked(level, h);
            // This runs even when no tracked display was found. In that case keep is null and
            // every text display in the box is discarded before the new one is spawned.
            removeStrayDuplicates(level, h, display);

            boolean isNew = (display == null);
            if (isNew) display = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
            // Data is applied before addFreshEntity, so the entity enters the world already at the
            // NBT Pos with its text set.
            applyDisplayData(display, level, h);

            if (isNew) {
                level.addFreshEntity(display);
                // The stored UUID lets findTracked reuse this entity on the next pass instead of
                // spawning another.
                h.entityUUID = display.getUUID();
            }
        }
    }

    /**
     * Locates the tracked display by UUID. Entities that are no longer alive are not
     * reused; the caller will then spawn a fresh display entity.
     */
    private static Display.TextDisplay findTracked(ServerLevel level, HologramManager.Hologram h) {
        if (h.entityUUID == null) return null;
        Entity existing = level.getEntity(h.entityUUID);
        // A display of the wrong type or a dead one yields null, which makes tickAll spawn a
        // replacement.
        if (existing instanceof Display.TextDisplay td && td.isAlive()) return td;
        return null;
    }

    /** Discards every text display near the hologram position other than {@code keep}. */
    private static void removeStrayDuplicates(ServerLevel level, HologramManager.Hologram h, Display.TextDisplay keep) {
        // A one-block cube centred on the hologram: a hologram at (10, 64, 10) spans 9.5 to 10.5
        // on each axis.
        AABB area = new AABB(h.x - 0.5, h.y - 0.5, h.z - 0.5,
                h.x + 0.5, h.y + 0.5, h.z + 0.5);
        var found = level.getEntities(
                EntityType.TEXT_DISPLAY,
                area,
                e -> e != keep);
        // Any text display in the box other than keep is discarded, whatever created it.
        for (var stray : found) stray.discard();
    }

    /** Rebuilds the display's NBT to reflect the current leaderboard. */
    private static void applyDisplayData(Display.TextDisplay display, ServerLevel level, HologramManager.Hologram h) {
        Component text = buildText(h.target, h.teamBoard, level.getScoreboard());

        // load reads only the keys set here, and Pos is what places the entity at the hologram
        // coordinates.
        CompoundTag tag = new CompoundTag();
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(h.x));
        pos.add(DoubleTag.valueOf(h.y));
        pos.add(DoubleTag.valueOf(h.z));
        tag.put("Pos", pos);

        // Stamp a per-hologram tag.
        ListTag tags = new ListTag();
        tags.add(StringTag.valueOf(HOLOGRAM_TAG_PREFIX + h.id));
        tag.put("Tags", tags);

        tag.putString("billboard", "center");
        tag.putInt("line_width", 300);
        tag.putInt("background", 0x40000000);
        tag.putFloat("shadow_radius", 0f);
        // The text is stored as a JSON string serialized with the level's registry access.
        tag.putString("text", Component.Serializer.toJson(text, level.registryAccess()));
        display.load(tag);
    }

    private record Row(Component name, int wins) {}

    /**
     * A target of "global", in any case, selects the global tables, and any other value is treated
     * as a KOTH name. The output always has exactly 10 ranked lines. With 3 fetched entries, ranks
     * 4 to 10 show the no_team or no_player placeholder with 0 wins.
     */
    public static Component buildText(String target, boolean teamBoard, Scoreboard scoreboard) {
        boolean isGlobal = target.equalsIgnoreCase("global");
        LeaderboardManager lb = LeaderboardManager.get();

        List<Row> rows = new ArrayList<>();
        if (teamBoard) {
            List<LeaderboardManager.TeamEntry> top = isGlobal
                    ? lb.getTeamGlobalTop(10) : lb.getTeamTopForKoth(target, 10);
            for (LeaderboardManager.TeamEntry e : top) {
                rows.add(new Row(TeamUtil.displayName(scoreboard, e.team), e.wins));
            }
        } else {
            List<LeaderboardManager.Entry> top = isGlobal
                    ? lb.getGlobalTop(10) : lb.getTopForKoth(target, 10);
            for (LeaderboardManager.Entry e : top) {
                rows.add(new Row(Component.literal(e.name), e.wins));
            }
        }

        String titleKey;
        if (isGlobal) {
            titleKey = teamBoard ? "lorrerio.hologram.title_global_team" : "lorrerio.hologram.title_global";
        } else {
            titleKey = teamBoard ? "lorrerio.hologram.title_koth_team" : "lorrerio.hologram.title_koth";
        }

        MutableComponent result = Component.empty();
        // Only per-KOTH titles take the target as an argument.
        Component title = isGlobal ? Component.translatable(titleKey) : Component.translatable(titleKey, target);
        result.append(title).append("\n");
        // The subtitle receives 10, matching the number of lines produced.
        result.append(Component.translatable(
                teamBoard ? "lorrerio.hologram.subtitle_team" : "lorrerio.hologram.subtitle", 10))
              .append("\n\n");

        for (int i = 0; i < 10; i++) {
            // Math.min keeps the index within the array even if the loop count grows past its
            // length.
            String rankColor = RANK_COLORS[Math.min(i, RANK_COLORS.length - 1)];
            Component name;
            int wins = 0;
            if (i < rows.size()) {
                name = rows.get(i).name();
                wins = rows.get(i).wins();
            } else {
                name = Component.translatable(teamBoard
                        ? "lorrerio.hologram.no_team" : "lorrerio.hologram.no_player");
            }
            // The singular key is used only when wins is exactly 1, so placeholder rows with 0
            // wins use the plural key.
            Component winsWord = Component.translatable(wins == 1
                    ? "lorrerio.hologram.win" : "lorrerio.hologram.wins");
            result.append(Component.literal(rankColor + "#" + (i + 1) + " §f"))
                  .append(name)
                  .append(Component.literal(" §7- §a" + wins + " "))
                  .append(winsWord);
            // No newline follows the tenth line, so the text has no trailing blank line.
            if (i < 9) result.append("\n");
        }
        return result;
    }

    /** Discards the tracked display and any other text displays near its position. */
    public static void despawn(MinecraftServer server, HologramManager.Hologram h) {
        // With no stored UUID the method returns early and nearby text displays are left in place.
        if (h.entityUUID == null) return;
        ServerLevel level = LevelUtil.resolve(server, h.dimension);
        if (level == null) return;

        Entity entity = level.getEntity(h.entityUUID);
        // If the tracked entity is not found in the level, only the box sweep below removes
        // displays.
        if (entity != null) entity.discard();

        // Also remove any stray duplicates nearby.
        AABB area = new AABB(h.x - 0.5, h.y - 0.5, h.z - 0.5,
                h.x + 0.5, h.y + 0.5, h.z + 0.5);
        // Unlike removeStrayDuplicates, this sweep has no exemption and discards every text
        // display in the one-block box.
        for (var stray : level.getEntities(EntityType.TEXT_DISPLAY, area, e -> true)) {
            stray.discard();
        }
    }
}
