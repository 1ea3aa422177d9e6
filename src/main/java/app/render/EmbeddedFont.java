package app.render;

/**
 * A font file that a document carries: its bytes, their format (1 for a plain TrueType file,
 * another value for an EOT file that is decoded before it is written), the style it serves
 * (0 regular, 1 bold, 2 italic, 3 bold italic) and whether it holds only the glyphs used.
 */
public final class EmbeddedFont {
    public byte[] data;
    public int format;
    public int style;
    public boolean isSubsetted;

    public EmbeddedFont(byte[] data, int format, int style, boolean isSubsetted) {
        this.data = data;
        this.format = format;
        this.style = style;
        this.isSubsetted = isSubsetted;
    }
}
