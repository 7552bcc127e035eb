// Stand-in for Minecraft (not served): an NBT compound: named values; a missing one reads as zero, false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag tag)              { values.put(key, tag); }
    public void putString(String key, String value)   { values.put(key, value); }
    public void putInt(String key, int value)         { values.put(key, value); }
    public void putLong(String key, long value)       { values.put(key, value); }
    public void putFloat(String key, float value)     { values.put(key, value); }
    public void putDouble(String key, double value)   { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, UUID value)       { values.put(key, value); }

    public boolean contains(String key)    { return values.containsKey(key); }
    public String  getString(String key)   { return values.get(key) instanceof String s ? s : ""; }
    public int     getInt(String key)      { return number(key).intValue(); }
    public long    getLong(String key)     { return number(key).longValue(); }
    public double  getDouble(String key)   { return number(key).doubleValue(); }
    /**
     * Only a stored true reads true here; Minecraft takes any nonzero number.
     */
    public boolean getBoolean(String key)  { return Boolean.TRUE.equals(values.get(key)); }
    public UUID    getUUID(String key)     { return (UUID) values.get(key); }

    /**
     * type is ignored here; Minecraft gives an empty list when the stored list's elements are
     * another type.
     */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }
}
