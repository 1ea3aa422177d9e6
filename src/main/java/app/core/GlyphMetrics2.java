package app.core;

/**
 * One character of a text run as the PDF writer places it: its glyph, the layout advance and the
 * glyph's own width, and whether the two agree.
 */
public final class GlyphMetrics2 {
    public int codePoint;
    public int glyphId;
    public float advance;
    public float glyphWidth;
    public boolean widthMatches;
}
