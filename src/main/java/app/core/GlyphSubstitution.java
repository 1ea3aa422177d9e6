package app.core;

/**
 * A code-to-code map that a font's glyph lookup tries when a character has no glyph of its own.
 */
public abstract class GlyphSubstitution extends GlyphData {
    public IntHashMap codeMap;

    public GlyphSubstitution(IntHashMap codeMap) {
        this.codeMap = codeMap;
    }
}
