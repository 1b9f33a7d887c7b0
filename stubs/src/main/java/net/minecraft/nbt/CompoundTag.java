// Stand-in for Minecraft 1.21.1's CompoundTag: the host is not available here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key, int type) {
        return typeOf(values.get(key)) == type;
    }

    private static int typeOf(Object value) {
        if (value instanceof Tag tag) {
            return tag.getId();
        }
        // Booleans count as int tags here; the game stores them as byte tags, so contains(key,
        // TAG_INT) differs.
        if (value instanceof Integer || value instanceof Boolean) {
            return TAG_INT;
        }
        if (value instanceof Long) {
            return TAG_LONG;
        }
        if (value instanceof String) {
            return TAG_STRING;
        }
        if (value instanceof int[]) {
            return TAG_INT_ARRAY;
        }
        return value instanceof long[] ? TAG_LONG_ARRAY : 0;
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        // Copies the array in, and getLongArray copies it out, where the game's long array tag
        // keeps and hands back the same array.
        values.put(key, value.clone());
    }

    public void putUUID(String key, UUID value) {
        values.put(key, new int[] {(int) (value.getMostSignificantBits() >> 32), (int) value.getMostSignificantBits(),
                (int) (value.getLeastSignificantBits() >> 32), (int) value.getLeastSignificantBits()});
    }

    public int getInt(String key) {
        // Only an int stored here reads back; the game's getInt also reads other number tags.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public long[] getLongArray(String key) {
        return values.get(key) instanceof long[] value ? value.clone() : new long[0];
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof int[] value && value.length == 4;
    }

    public UUID getUUID(String key) {
        int[] parts = (int[]) values.get(key);
        return new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
    }

    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) {
            return list;
        }
        return new ListTag();
    }
}
