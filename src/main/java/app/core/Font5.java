package app.core;

/**
 * A font that an XPS package embeds: the glyphs used from it, and whether its licence restricts
 * embedding, in which case the package marks its part as a restricted font.
 */
public final class Font5 {
    public GlyphWidthProvider glyphs;
    public License license = new License();

    public Font5(GlyphWidthProvider glyphs, boolean restricted) {
        this.glyphs = glyphs;
        this.license.restricted = restricted;
    }

    /**
     * Writes the font as a TrueType file of the glyphs used.
     */
    public final void save(OutputSink sink) {
        this.glyphs.skip(sink);
    }

    public static final class License {
        public boolean restricted;
    }
}
