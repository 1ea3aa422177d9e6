/*
 * Table section holding two ints, colorType and bitDepth. It is dirty only for the pair 3 and 0,
 * and it passes both, with the inherited table and kind, to one CmapFormat4Table sub-item.
 */
package app.core;

public final class PngPredictor extends SectionedTable {
    public int colorType;
    public int bitDepth;

    public PngPredictor(final EncodingTable encodingTable, final int n, final int colorType, final int bitDepth) {
        super(encodingTable, n);
        this.colorType = colorType;
        this.bitDepth = bitDepth;
    }

    @Override
    public final boolean isDirty() {
        return this.colorType == 3 && this.bitDepth == 0;
    }

    @Override
    public final Filter[] getSubItems() {
        // A new one-element array and sub-item are created on every call.
        return new Filter[] {
            new CmapFormat4Table(this.colorType, this.bitDepth, super.table, super.kind)
        };
    }
}
