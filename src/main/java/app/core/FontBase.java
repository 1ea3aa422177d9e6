package app.core;

/**
 * Options of how a font is embedded; subset says that only the glyphs used are embedded.
 */
public class FontBase {
    public boolean subset;

    public FontBase(boolean subset) {
        this.subset = subset;
    }
}
