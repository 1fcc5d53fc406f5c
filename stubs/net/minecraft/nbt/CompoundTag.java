/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Keyed values; a missing key reads as zero, an empty string, an empty list or compound. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean contains(String key) { return values.containsKey(key); }

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value.toString()); }

    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }
    public long getLong(String key) { return values.get(key) instanceof Number value ? value.longValue() : 0L; }
    public int getInt(String key) { return values.get(key) instanceof Number value ? value.intValue() : 0; }
    public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }
    public UUID getUUID(String key) { return UUID.fromString(getString(key)); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }

    /** The type is the tag id of the elements, as in the game; this stand-in keeps one kind per list. */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag value ? value : new ListTag(); }

    @Override public String getAsString() { return values.toString(); }
    @Override public String toString() { return getAsString(); }
}
