/*
 * Reads flags and packed fields from the low 16 bits of value, where bit 0 is the most significant
 * of those 16 and bit 15 the least.
 */
package app.core;

import doc.util.Strings;

public final class BitField {
    public int value;

    public final boolean isCompressed() {
        return isBitSet(1);
    }

    public final int bits(int startIndex, int endIndex) {
        // Both ends are inclusive indices in that numbering. bits(8, 15) returns value & 0xFF.
        return ((value & 0xffff) << startIndex & 0xffff) >> 15 - (endIndex - startIndex);
    }

    public final boolean isRelative() {
        return isBitSet(4);
    }

    public final int objectId() {
        return bits(8, 15);
    }

    /**
     * The mask is 1 << (15 - index), so index 1 tests 0x4000 and index 4 tests 0x0800.
     */
    public final boolean isBitSet(int index) {
        return Strings.hasFlag(value, 1 << 15 - index);
    }
}
