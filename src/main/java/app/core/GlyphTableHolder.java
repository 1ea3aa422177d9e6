/*
 * Reads blockCount ShortPair records from the reader, then totalCount minus blockCount more shorts
 * into offsets, in that order.
 */
package app.core;

public final class GlyphTableHolder {
    public ShortPair[] blocks;
    public short[] offsets;

    public GlyphTableHolder(ColorRef reader, int blockCount, int totalCount) {
        int offsetIndex = 0;
        this.blocks = new ShortPair[blockCount];
        for (int i = 0; i < this.blocks.length; ++i) {
            this.blocks[i] = new ShortPair(reader);
        }
        // If totalCount is less than blockCount, the size is negative and array creation throws
        // NegativeArraySizeException.
        this.offsets = new short[totalCount - blockCount];
        while (offsetIndex < this.offsets.length) {
            this.offsets[offsetIndex] = reader.readShort();
            ++offsetIndex;
        }
    }
}
