/*
 * Text layout measure that takes each character's advance from the font's character map, using the
 * default glyph for unmapped codes. It converts that advance to the given size through the font's
 * em scaling.
 */
package app.core;

public final class GlyphWidthSource
extends TextBoxLayout {
    @Override
    public final float measureChar(int c, float size) {
        Font font = this.font;
        GlyphMapper cmap = font.cmap;
        Glyph glyph = cmap.findGlyph(c);
        if (glyph == null) {
            glyph = cmap.defaultGlyph();
        }
        return font.toEm(glyph.advanceWidth, size);
    }

    public GlyphWidthSource(Font fontFile, float fontSize, boolean fontStyle, boolean size2) {
        super(fontFile, fontSize, fontStyle, size2);
    }
}
