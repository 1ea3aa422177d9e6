/*
 * Turns the provider's glyph widths into advances by looking them up in the font's encoding map;
 * an id missing from that map yields 0.
 */
package app.core;

public final class MetricsTable extends BaseTableAdapter {

    @Override
    public final EncodingTable toTable() {
        // One entry per widthCache entry: the key is kept and the value is passed through
        // advanceFor.
        EncodingTable advances = new EncodingTable(provider.widthCache.size);
        for (int i = 0; i < provider.widthCache.size; ++i)
            advances.put(provider.widthCache.keyAt(i), this.advanceFor((Integer) provider.widthCache.valueAt(i)));
        return advances;
    }

    @Override
    public final int getAdvance(int glyphIndex) {
        return this.advanceFor(provider.widthOf(glyphIndex));
    }

    public final int advanceFor(int glyphIndex) {
        return provider.context.encoding.indexOfKey(glyphIndex) >= 0 ? (Integer) provider.context.encoding.get(glyphIndex) : 0;
    }

    public MetricsTable(GlyphWidthProvider provider) {
        super(provider);
    }
}
