/*
 * Holds the single shared registry of arenas, keyed by lower-cased name so lookups ignore case
 * while each arena keeps its name as typed. It also holds a list of pending area-highlight
 * requests, each with a cuboid, a dimension and a tick count. clear() empties both the arenas and
 * the highlight requests.
 */
package com.lorrerio.koth;

import com.lorrerio.util.Cuboid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KothManager {

    private static final KothManager INSTANCE = new KothManager();

    public static KothManager get() {
        return INSTANCE;
    }

    private final Map<String, KothArena> arenas = new LinkedHashMap<>();

    /** Peticiones de highlight pendientes (cuboid, dimensión, ticks restantes). */
    public final List<HighlightRequest> highlightRequests = new ArrayList<>();

    public static class HighlightRequest {
        public final Cuboid cuboid;
        public final String dimension;
        public       int    ticksLeft;
        public HighlightRequest(Cuboid cuboid, String dimension, int ticksLeft) {
            this.cuboid    = cuboid;
            this.dimension = dimension;
            this.ticksLeft = ticksLeft;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────

    public KothArena create(String name, String dimension) {
        String key = name.toLowerCase(Locale.ROOT);
        // Returns null instead of replacing an existing arena whose name differs only in case,
        // e.g. creating Hill after hill; the loader relies on this null to skip duplicates.
        if (arenas.containsKey(key)) return null;

        KothArena arena = new KothArena(name, dimension);
        arenas.put(key, arena);
        return arena;
    }

    public KothArena get(String name) {
        return arenas.get(name.toLowerCase(Locale.ROOT));
    }

    public boolean exists(String name) {
        return arenas.containsKey(name.toLowerCase(Locale.ROOT));
    }

    public Collection<KothArena> getAll() {
        return arenas.values();
    }

    public List<String> getNames() {
        // Returns the lower-cased keys in creation order, not the arenas' display names.
        return new ArrayList<>(arenas.keySet());
    }

    public void clear() {
        arenas.clear();
        highlightRequests.clear();
    }
}
