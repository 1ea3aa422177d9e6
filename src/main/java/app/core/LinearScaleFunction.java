/*
 * Measures a character's advance width from its cmap glyph, or the default glyph if none, scaled
 * to the size.
 */
package app.core;

public final class LinearScaleFunction extends TextBoxLayout {
    public LinearScaleFunction(Font font, float charSpacing, boolean kerning, boolean hinting) {
        super(font, charSpacing, kerning, hinting);
    }

    @Override
    public final float measureChar(int c, float size) {
        Font f = this.font;
        Glyph glyph = f.cmap.findGlyph(c);
        return f.toEm((glyph != null ? glyph : f.cmap.defaultGlyph()).advanceWidth, size);
    }
}
