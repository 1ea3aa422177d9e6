/*
 * Chains two mappers so that each call reaches the first mapper and then the second. Name mapping
 * feeds the first result into the second, or the original value when the first returns null. Flag
 * changes and invalidation reach both mappers. The two minimum queries return the smaller of the
 * two answers.
 */
package app.core;

public final class CompositeMapper
extends MapperBase {
    public MapperBase first;
    public MapperBase second;

    public CompositeMapper(MapperBase a, MapperBase b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public final String mapName(String key1, String key2, String key3, String value) {
        String mapped = this.first.mapName(key1, key2, key3, value);
        String input = mapped != null ? mapped : value;
        return this.second.mapName(key1, key2, key3, input);
    }

    @Override
    public final void setFlag(boolean flag) {
        this.first.setFlag(flag);
        this.second.setFlag(flag);
    }

    @Override
    public final String mapChars(String key1, String key2, String key3, char[] chars, int offset, int length) {
        // When the first mapper yields a string, the second maps that string by name instead of
        // rereading the characters. Otherwise the second mapper gets the same chars, offset and
        // length.
        String mapped = this.first.mapChars(key1, key2, key3, chars, offset, length);
        if (mapped != null) {
            return this.second.mapName(key1, key2, key3, mapped);
        }
        return this.second.mapChars(key1, key2, key3, chars, offset, length);
    }

    @Override
    public final int minValue() {
        int a = this.first.minValue();
        int b = this.second.minValue();
        return a < b ? a : b;
    }

    @Override
    public final int findMinIndex(String key1, String key2, String key3) {
        int a = this.first.findMinIndex(key1, key2, key3);
        int b = this.second.findMinIndex(key1, key2, key3);
        return a < b ? a : b;
    }

    @Override
    public final void invalidate(String key1, String key2, String key3) {
        this.first.invalidate(key1, key2, key3);
        this.second.invalidate(key1, key2, key3);
    }
}
