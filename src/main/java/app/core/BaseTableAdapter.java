package app.core;

/**
 * The character codes that text in one simple font has used, kept by the font program's glyph
 * source, which measures each code the first time it is added. The tables a font dictionary
 * writes are built from those codes.
 */
public abstract class BaseTableAdapter {
    public final GlyphWidthProvider provider;
    /**
     * Where the font program goes when the stream that embeds it is written.
     */
    public final ProgramStreams streams = new ProgramStreams();

    public BaseTableAdapter(GlyphWidthProvider provider) {
        this.provider = provider;
    }

    /**
     * Marks the code as used by the text.
     */
    public void addCode(int code) {
        this.provider.widthOf(code);
    }

    /**
     * The used codes, each with its advance.
     */
    public EncodingTable toTable() {
        EncodingTable used = this.provider.widthCache;
        EncodingTable table = new EncodingTable(used.size);
        for (int i = 0; i < used.size; i++) {
            int code = used.keyAt(i);
            table.put(code, this.getAdvance(code));
        }
        return table;
    }

    public int getAdvance(int code) {
        return this.provider.widthOf(code);
    }

    /**
     * The used codes, each with its value.
     */
    public EncodingTable getTable() {
        EncodingTable used = this.provider.widthCache;
        EncodingTable table = new EncodingTable();
        for (int i = 0; i < used.size; i++) {
            int code = used.keyAt(i);
            table.put(code, this.getValue(code));
        }
        return table;
    }

    /**
     * The value a code stands for; a code is its own value unless a subclass maps it.
     */
    public int getValue(int code) {
        return code;
    }

    public final class ProgramStreams {
        /**
         * Writes the font program that the used codes need into out, as the font file itself.
         */
        public void register(OutputSink out) {
            BaseTableAdapter.this.provider.skip(out);
        }
    }
}
