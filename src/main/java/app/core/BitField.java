package app.core;

import doc.util.Strings;

public final class BitField {
    public int bits;

    public final boolean isFirstBitSet() {
        return isBitSet(1);
    }

    public final int readBits(int startIndex, int endIndex) {
        // Both ends are inclusive indices in that numbering. readBits(8, 15) returns bits & 0xFF.
        return ((bits & 0xffff) << startIndex & 0xffff) >> 15 - (endIndex - startIndex);
    }

    public final boolean isFourthBitSet() {
        return isBitSet(4);
    }

    public final int readTopBits() {
        return readBits(8, 15);
    }

    /**
     * Bits are numbered from the top of the low 16. Index 0 tests 0x8000 and index 15 tests
     * 0x0001.
     */
    public final boolean isBitSet(int index) {
        return Strings.hasFlag(bits, 1 << 15 - index);
    }
}
