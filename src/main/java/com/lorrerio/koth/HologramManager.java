/*
 * Keeps one shared, insertion-ordered registry of hologram records keyed by generated ids of the
 * form holo plus a number. Each record holds a target, dimension, position, team-board flag and
 * optional entity UUID. create assigns the next number, while loadRaw restores saved records and
 * moves the counter forward so later creations do not reuse a loaded id.
 */
package com.lorrerio.koth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HologramManager {

    private static final HologramManager INSTANCE = new HologramManager();

    public static HologramManager get() {
        return INSTANCE;
    }

    public static class Hologram {
        public final String  id;
        public       String  target;
        public       boolean teamBoard;
        public       String  dimension;
        public       double  x, y, z;
        public       UUID    entityUUID;  // UUID de la entidad del holograma, o null

        public Hologram(String id, String target, String dimension, double x, double y, double z) {
            this.id        = id;
            this.target    = target;
            this.dimension = dimension;
            this.x = x; this.y = y; this.z = z;
        }
    }

    private final Map<String, Hologram> holograms = new LinkedHashMap<>();
    private int counter = 0;

    public Hologram create(String target, boolean teamBoard, String dimension,
                           double x, double y, double z) {
        // The counter is incremented before the id is built, so the first id is holo1, and
        // numbering restarts there after clear() resets the counter.
        counter++;
        String id = "holo" + counter;
        Hologram h = new Hologram(id, target, dimension, x, y, z);
        h.teamBoard = teamBoard;
        holograms.put(id, h);
        return h;
    }

    public Hologram get(String id)                     { return holograms.get(id); }
    public boolean  remove(String id)                  { return holograms.remove(id) != null; }
    public Collection<Hologram> getAll()               { return holograms.values(); }
    public List<String>         getIds()               { return new ArrayList<>(holograms.keySet()); }
    public void                 clear()                { holograms.clear(); counter = 0; }
    public void loadRaw(Hologram h) {
        // Non-digit characters are stripped before parsing, so holo7 raises the counter to 7 if it
        // is lower, and a7b2 would give 72; an id with no digits fails to parse and leaves the
        // counter unchanged.
        holograms.put(h.id, h);
        // Mantener el contador por encima del número del id cargado
        try { int n = Integer.parseInt(h.id.replaceAll("[^0-9]", "")); if (n > counter) counter = n; }
        catch (NumberFormatException ignored) {}
    }
}
