/*
 * Abstract base pairing a character code with glyphs and an encoding supplied by subclasses. It
 * reports itself as non-symbolic unless a subclass overrides that.
 */
package app.core;

public abstract class CharMapping {
    public char code;

    public CharMapping(final char code) {
        this.code = code;
    }

    public abstract GlyphTable2 getGlyphs();

    public abstract SetOperation getEncoding();

    public boolean isSymbolic() {
        return false;
    }
}
