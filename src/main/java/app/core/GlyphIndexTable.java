/*
 * Tracks which glyphs a font subset uses and reports their widths. addGlyphs passes each character
 * of a text to the subset's widthOf. getSortedGlyphIds then copies the keys of the subset's width
 * cache once into an ascending array and keeps that array. getGlyph looks up a node by the
 * subset's result for a code, and rebuilds the node map from the subset when the map is empty or
 * the lookup misses. getWidth takes advances from the font's character map and scales them by the
 * font's units per em.
 */
package app.core;

public final class GlyphIndexTable {
    public int[] sortedGlyphs;
    public IntHashMap2 cache;
    public Font font;
    public GlyphWidthProvider subset;

    public final int[] getSortedGlyphIds() {
        // Built only on the first call. Later calls return the same array, so glyphs added
        // afterwards do not appear in it.
        if (this.sortedGlyphs == null) {
            int[] buffer;
            // Also refreshes the node map from the subset at the moment the id list is taken.
            this.cache = this.subset.createNode(null);
            int[] internalList = this.sortedGlyphs = new int[this.subset.widthCache.size];
            int idlistIndex = 0;
            while (idlistIndex < this.subset.widthCache.size) {
                internalList[idlistIndex] = this.subset.widthCache.keyAt(idlistIndex);
                ++idlistIndex;
            }
            // simple in-place ascending sort
            idlistIndex = 0;
            while (idlistIndex < (buffer = internalList).length) {
                for (int j = idlistIndex; j < buffer.length; ++j) {
                    // Any later value smaller than the one at idlistIndex is swapped in, so after
                    // the inner loop that slot holds the minimum of the rest. For example, [5, 2,
                    // 9, 1] becomes [1, 5, 9, 2] after the first pass. The sort takes quadratic
                    // time.
                    if (buffer[j] >= buffer[idlistIndex]) continue;
                    int temp = buffer[idlistIndex];
                    buffer[idlistIndex] = buffer[j];
                    buffer[j] = temp;
                }
                ++idlistIndex;
            }
        }
        return this.sortedGlyphs;
    }

    public final short getWidth(int code) {
        Font font = this.font;
        GlyphMapper cmap = font.cmap;
        Glyph glyph = cmap.findGlyph(code);
        // Codes missing from the character map use the map's default glyph instead.
        if (glyph == null) {
            glyph = cmap.defaultGlyph();
        }
        // Scales at 1024: an advance of 500 in a 1000-unit em gives 500 * 1024 / 1000 = 512, which
        // pointsToTwips then converts.
        return this.scaleWidth(glyph.advanceWidth, 1024.0f);
    }

    public final short scaleWidth(int width1000, float ps) {
        return (short)DateParseHelper.pointsToTwips((float)width1000 * ps / (float)this.font.unitsPerEm);
    }

    public GlyphIndexTable(Font font) {
        this.font = font;
        this.subset = font.createGlyphSource(false);
    }

    public final PixelScaleHolder getGlyph(int code) {
        PixelScaleHolder pixelScaleHolder;
        if (this.cache == null || this.cache.size() == 0) {
            this.cache = this.subset.createNode(null);
        }
        // A miss rebuilds the map once and retries; a second miss returns null.
        if ((pixelScaleHolder = (PixelScaleHolder)this.cache.get(this.subset.widthOf(code))) == null) {
            this.cache = this.subset.createNode(null);
            pixelScaleHolder = (PixelScaleHolder)this.cache.get(this.subset.widthOf(code));
        }
        return pixelScaleHolder;
    }

    public final void addGlyphs(String text) {
        CharIterator charIterator = new CharIterator(text);
        while (charIterator.hasNext()) {
            this.subset.widthOf((Integer)charIterator.next());
        }
    }
}
