package app.core;

/**
 * A cmap subtable: the platform and encoding ids that the cmap directory lists for it, and its
 * code-to-glyph table. Subclasses write it in their own format.
 */
public abstract class Filter extends ByteWriter {
    public int platformId;
    public int encodingId;
    public EncodingTable table;

    public Filter(int platformId, int encodingId, EncodingTable table) {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.table = table;
    }
}
