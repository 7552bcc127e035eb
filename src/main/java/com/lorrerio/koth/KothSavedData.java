/*
 * Persists all mod state as one world saved-data entry. save snapshots the shared arena,
 * leaderboard and hologram registries into compound lists, and load clears those registries and
 * refills them from the tag. The saved-data object itself has no fields, so all state lives in the
 * singletons. Arenas are written field by field with their area corners and reward items, while
 * their event state and capture progress are not written.
 */
package com.lorrerio.koth;

import com.lorrerio.util.Cuboid;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.level.saveddata.SavedData;

public class KothSavedData extends SavedData {

    public static final String ID = "lorrerio_data";

    /**
     * Pairs the no-argument constructor, used for a fresh world, with load for existing data; the
     * third argument is the data-fixer type, left null.
     */
    public static final Factory<KothSavedData> FACTORY = new Factory<>(
        KothSavedData::new,
        KothSavedData::load,
        null
    );

    // ── Guardar — lee los singletons KothManager, LeaderboardManager y HologramManager ──
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {

        // Koths
        ListTag kothList = new ListTag();
        // Arenas are written in the manager's creation order, so reloading recreates them in the
        // same order.
        for (KothArena arena : KothManager.get().getAll()) {
            kothList.add(serializeArena(arena, provider));
        }
        tag.put("koths", kothList);

        // Leaderboard — player wins
        ListTag lbList = new ListTag();
        // The nested per-koth maps are flattened into one list, and each entry repeats its
        // lower-cased koth key so load can rebuild the grouping.
        for (Map.Entry<String, Map<UUID, LeaderboardManager.Entry>> kothEntry : LeaderboardManager.get().getRaw().entrySet()) {
            for (LeaderboardManager.Entry e : kothEntry.getValue().values()) {
                CompoundTag et = new CompoundTag();
                et.putString("koth", kothEntry.getKey());
                et.putUUID  ("uuid", e.uuid);
                et.putString("name", e.name);
                et.putInt   ("wins", e.wins);
                lbList.add(et);
            }
        }
        tag.put("leaderboard", lbList);

        // Leaderboard — team wins
        ListTag teamLbList = new ListTag();
        // Team wins go into a separate list flattened the same way, with the team name as the
        // inner key in place of a UUID.
        for (Map.Entry<String, Map<String, LeaderboardManager.TeamEntry>> kothEntry : LeaderboardManager.get().getTeamRaw().entrySet()) {
            for (LeaderboardManager.TeamEntry e : kothEntry.getValue().values()) {
                CompoundTag et = new CompoundTag();
                et.putString("koth", kothEntry.getKey());
                et.putString("team", e.team);
                et.putInt   ("wins", e.wins);
                teamLbList.add(et);
            }
        }
        tag.put("teamLeaderboard", teamLbList);

        // Hologramas (id, target, dimension, coordenadas)
        ListTag holoList = new ListTag();
        for (HologramManager.Hologram h : HologramManager.get().getAll()) {
            CompoundTag ht = new CompoundTag();
            ht.putString ("id",        h.id);
            ht.putString ("target",    h.target);
            ht.putString ("dimension", h.dimension);
            ht.putDouble ("x", h.x);
            ht.putDouble ("y", h.y);
            ht.putDouble ("z", h.z);
            ht.putBoolean("teamBoard", h.teamBoard);
            // The entity UUID is written only when set, matching the contains check on load.
            if (h.entityUUID != null) ht.putUUID("entityUUID", h.entityUUID);
            holoList.add(ht);
        }
        tag.put("holograms", holoList);

        return tag;
    }

    // ── Cargar — rellena los singletons KothManager, LeaderboardManager y HologramManager ──
    public static KothSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        KothSavedData data = new KothSavedData();

        // Clearing first makes load replace the registries rather than merge into them, so entries
        // from an earlier load do not carry over.
        KothManager.get().clear();
        LeaderboardManager.get().clear();
        HologramManager.get().clear();

        // Koths
        ListTag kothList = tag.getList("koths", Tag.TAG_COMPOUND);
        // getList returns an empty list when the key is absent or holds another tag type, so a
        // missing section simply loads nothing.
        for (int i = 0; i < kothList.size(); i++) {
            deserializeArena(kothList.getCompound(i), provider);
        }

        // Leaderboard — player wins
        ListTag lbList = tag.getList("leaderboard", Tag.TAG_COMPOUND);
        for (int i = 0; i < lbList.size(); i++) {
            CompoundTag et = lbList.getCompound(i);
            // loadEntry overwrites by UUID rather than adding wins, so a duplicated record keeps
            // the last value instead of a sum.
            LeaderboardManager.get().loadEntry(
                et.getString("koth"),
                et.getUUID  ("uuid"),
                et.getString("name"),
                et.getInt   ("wins")
            );
        }

        // Leaderboard — team wins
        ListTag teamLbList = tag.getList("teamLeaderboard", Tag.TAG_COMPOUND);
        for (int i = 0; i < teamLbList.size(); i++) {
            CompoundTag et = teamLbList.getCompound(i);
            LeaderboardManager.get().loadTeamEntry(
                et.getString("koth"),
                et.getString("team"),
                et.getInt   ("wins")
            );
        }

        // Hologramas
        ListTag holoList = tag.getList("holograms", Tag.TAG_COMPOUND);
        for (int i = 0; i < holoList.size(); i++) {
            CompoundTag ht = holoList.getCompound(i);
            HologramManager.Hologram h = new HologramManager.Hologram(
                ht.getString("id"),
                ht.getString("target"),
                ht.getString("dimension"),
                ht.getDouble("x"),
                ht.getDouble("y"),
                ht.getDouble("z")
            );
            h.teamBoard  = ht.getBoolean("teamBoard");
            if (ht.contains("entityUUID")) h.entityUUID = ht.getUUID("entityUUID");
            // Unlike create, loadRaw keeps the saved id and raises the id counter past it, so
            // holograms created after loading get fresh numbers.
            HologramManager.get().loadRaw(h);
        }

        return data;
    }

    // ── Serialización de KothArena ────────────────────────────────────────────

    private static CompoundTag serializeArena(KothArena arena, HolderLookup.Provider provider) {
        CompoundTag t = new CompoundTag();

        t.putString ("name",      arena.name);
        t.putString ("dimension", arena.dimension);
        t.putBoolean("enabled",   arena.enabled);
        t.putInt    ("minPlayers",         arena.minPlayers);
        t.putInt    ("captureTimeSeconds", arena.captureTimeSeconds);
        t.putInt    ("timeoutTicks",       arena.timeoutTicks);
        t.putLong   ("scheduleIntervalTicks", arena.scheduleIntervalTicks);
        t.putLong   ("ticksUntilNextStart",   arena.ticksUntilNextStart);
        if (arena.startMessage != null) t.putString("startMessage", arena.startMessage);

        // Each area is saved as its min and max corner blocks; an unset area writes neither key.
        if (arena.hillArea != null) {
            t.put("hillMin", writePos(arena.hillArea.min));
            t.put("hillMax", writePos(arena.hillArea.max));
        }
        if (arena.arenaArea != null) {
            t.put("arenaMin", writePos(arena.arenaArea.min));
            t.put("arenaMax", writePos(arena.arenaArea.max));
        }

        // Guardar items del contenedor de recompensas
        CompoundTag rewardTag = new CompoundTag();
        // The reward slots are written through the vanilla helper, which needs the registry
        // provider to encode item data.
        ContainerHelper.saveAllItems(rewardTag, arena.rewardContainer.getItems(), provider);
        t.put("reward", rewardTag);

        return t;
    }

    private static void deserializeArena(CompoundTag t, HolderLookup.Provider provider) {
        String name      = t.getString("name");
        String dimension = t.getString("dimension");

        // Creating through the manager registers the arena at once with KothArena's field
        // defaults, and the saved values then overwrite those defaults.
        KothArena arena = KothManager.get().create(name, dimension);
        // A second tag whose name matches an existing arena ignoring case is dropped entirely,
        // including its rewards.
        if (arena == null) return; // nombre duplicado

        arena.enabled            = t.getBoolean("enabled");
        // getInt and getLong return 0 for absent keys, so a tag without these fields yields 0 for
        // each, including ticksUntilNextStart, whose field default is -1.
        arena.minPlayers         = t.getInt    ("minPlayers");
        arena.captureTimeSeconds = t.getInt    ("captureTimeSeconds");
        // Only timeoutTicks is guarded, so a missing key keeps the 6000-tick default instead of
        // becoming 0.
        if (t.contains("timeoutTicks"))
            arena.timeoutTicks = t.getInt("timeoutTicks");
        arena.scheduleIntervalTicks = t.getLong("scheduleIntervalTicks");
        arena.ticksUntilNextStart   = t.getLong("ticksUntilNextStart");

        if (t.contains("startMessage")) arena.startMessage = t.getString("startMessage");

        // Both corners must be present to rebuild an area; one alone leaves the area null and the
        // arena not fully configured.
        if (t.contains("hillMin") && t.contains("hillMax")) {
            arena.hillArea = new Cuboid(
                readPos(t.getCompound("hillMin")),
                readPos(t.getCompound("hillMax"))
            );
        }
        if (t.contains("arenaMin") && t.contains("arenaMax")) {
            arena.arenaArea = new Cuboid(
                readPos(t.getCompound("arenaMin")),
                readPos(t.getCompound("arenaMax"))
            );
        }

        // Restaurar items del contenedor de recompensas
        if (t.contains("reward")) {
            ContainerHelper.loadAllItems(t.getCompound("reward"), arena.rewardContainer.getItems(), provider);
        }

        // Estado y progreso de captura en runtime — siempre empezar limpio
        arena.state = KothState.IDLE;
        // State and capture progress are forced back to idle and empty so that no event resumes
        // mid-capture after loading.
        arena.resetCaptureProgress();
    }

    // ── Helpers BlockPos ──────────────────────────────────────────────────────

    private static CompoundTag writePos(BlockPos pos) {
        // Corners are written as separate int keys x, y and z.
        CompoundTag t = new CompoundTag();
        t.putInt("x", pos.getX());
        t.putInt("y", pos.getY());
        t.putInt("z", pos.getZ());
        return t;
    }

    private static BlockPos readPos(CompoundTag t) {
        return new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
    }
}
