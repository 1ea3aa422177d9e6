package app.core;

/**
 * Font glyph information provider
 */
public abstract class GlyphWidthProvider {
    public int flags;
    public Font context;
    public EncodingTable widthCache;
    public String name;

    public GlyphWidthProvider(Font context){
        this.widthCache = new EncodingTable();
        this.context = context;
    }

    public abstract void encode(OutputSink stream);

    public abstract void decode(OutputSink stream);

    public abstract void skip(OutputSink stream);

    public abstract int mapGlyph(int glyphId);

    public abstract boolean isCompact();

    public abstract IntHashMap2 createNode(GlyphRequest request);


    /**
     * Caches the value for the fallback glyph's character code.
     */
    public final void cacheDefaultWidth(){
        // The cache entry is the only effect of this call.
        int defFontWidth = this.context.cmap.fallbackGlyph.charCode;
        widthOf(defFontWidth);
    }

    /**
     * Returns the cached value for a character code, computing it from its glyph on first use.
     *
     * @param charCode The char code in text.
     * @return The width of char.
     */
    public final int widthOf(int charCode) {

        // Widths are cached per character code. A code the cmap cannot map uses the default glyph,
        // and that width is cached under the original code.
        int index = this.widthCache.indexOfKey(charCode);
        if (index >= 0) {
            return (Integer)this.widthCache.get(charCode);
        } else {
            GlyphMapper cmap = this.context.cmap;
            Glyph glyph;
            glyph = cmap.findGlyph(charCode);
            if (glyph == null) {
                glyph = cmap.defaultGlyph();
            }

            int width = this.mapGlyph(glyph.glyphId);
            this.widthCache.put(charCode, width);
            return width;
        }
    }


    /**
     * Adds a message to the request, if there is one.
     *
     * @param request
     * @param message
     */
    public static void addNote(GlyphRequest request, String message) {
        // A null request is ignored.
        if (request != null) {
            request.report(0, 13, message);
        }
    }

}
