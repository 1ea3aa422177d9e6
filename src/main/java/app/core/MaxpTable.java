package app.core;

/**
 * Font maxp table: the glyph count, and for version 1.0 the limits TrueType outlines keep to.
 * writeTo emits the fields in the order and widths the constructor reads them.
 */
public final class MaxpTable extends ByteWriter {
    public long version;
    public int numGlyphs;
    /**
     * The version 1.0 fields, from maxPoints to maxComponentDepth.
     */
    public int[] limits;

    public MaxpTable(ColorRef reader) {
        this.version = reader.readUInt32();
        this.numGlyphs = reader.readUnsignedShort();
        if ((this.version & 0xFFFFFFFFL) == 0x00010000L) {
            this.limits = new int[13];
            for (int i = 0; i < this.limits.length; i++) {
                this.limits[i] = reader.readUnsignedShort();
            }
        } else if ((this.version & 0xFFFFFFFFL) != 0x00005000L) {
            throw new UnsupportedOperationException("Unsupported font maxp version.");
        }
    }

    @Override
    public final void writeTo(CffOutput stream) {
        stream.writeUInt32(this.version);
        stream.writeUInt16(this.numGlyphs);
        if (this.limits != null) {
            for (int limit : this.limits) {
                stream.writeUInt16(limit);
            }
        }
    }
}
