package app.core;

/**
 * A font embedded in a PostScript document: its font program, and the CMap that takes the
 * two-byte codes of the text to its glyphs. The document composes the two under the font's name.
 */
public final class PsFont {
    public final String name;
    public final OutputSink2 program;
    public final CMapWriter cmap;

    public PsFont(String name, OutputSink2 program, CMapWriter cmap) {
        this.name = name;
        this.program = program;
        this.cmap = cmap;
    }

    public final String getName() {
        return this.name;
    }
}
