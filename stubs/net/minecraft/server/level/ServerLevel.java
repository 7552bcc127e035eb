// Stand-in for Minecraft (not served): one dimension of the world: its players, entities, particles and saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel implements LevelAccessor {
    private final MinecraftServer server;
    private final ResourceKey dimension;
    private final DimensionDataStorage dataStorage;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    /** Particles sent, counted by type. */
    public final Map<ParticleOptions, Integer> particlesSent = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server, String dimension, Path dataFolder) {
        String[] id = dimension.split(":");
        this.server      = server;
        this.dimension   = new ResourceKey(new ResourceLocation(id[0], id[1]));
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
    }

    public ResourceKey dimension() {
        return dimension;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> here = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.level() == this) here.add(p);
        return here;
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }

    public Collection<Entity> getAllEntities() {
        return entities.values();
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            T t = type.tryCast(e);
            // Tests only the entity's position here; Minecraft matches any entity whose bounding
            // box intersects the area.
            if (t != null && area.contains(e.position()) && filter.test(t)) found.add(t);
        }
        return found;
    }

    public boolean addFreshEntity(Entity entity) {
        // A duplicate UUID replaces the earlier entity here; Minecraft refuses it and returns
        // false.
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getUUID());
    }

    /** Every chunk of this world is always loaded: nothing to do. */
    public void getChunk(BlockPos pos) {
    }

    /**
     * Sends nothing and returns count here; Minecraft sends to nearby players and returns how many
     * received it.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z,
                             int count, double dx, double dy, double dz, double speed) {
        particlesSent.merge(type, count, Integer::sum);
        return count;
    }

    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public HolderLookup.Provider registryAccess() {
        return server.registryAccess();
    }
}
