package app.core;

public final class Glyph {

    public int    charCode;
    public int    glyphId;
    public int advanceWidth;
    public int height;

    /**
     * A glyph of a font's cmap. Only the character code, glyph id, advance width and height are
     * kept; the side bearings are not stored.
     */
    public Glyph( int charCode, int glyphId, int advanceWidth, int layer, int height, int page )
    {
        super();

        this.charCode      = charCode;
        this.glyphId      = glyphId; 
        this.advanceWidth  = advanceWidth;
        this.height = height;
    }


}
