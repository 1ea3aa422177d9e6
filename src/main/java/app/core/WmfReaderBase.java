package app.core;

/**
 * Base of the metafile readers: it holds the metafile and what it is read with, and render reads
 * the records with the settings of the part being drawn.
 */
public abstract class WmfReaderBase {
    public final MetafileReader metafile;
    public final FontContext context;
    /**
     * Set once the end of the records is reached; with the context stopped, reading ends there.
     */
    public boolean finished;
    /**
     * Whether the records come from an enhanced metafile, which can draw images with a raster
     * operation.
     */
    public final boolean emfMode;
    /**
     * Whether the part is the first of its drawing, and whether it may be drawn to.
     */
    public boolean initial;
    public boolean writable;
    /**
     * Where warnings go: the context's sink, which keeps none unless it was given a source.
     */
    public GlyphRequest warnings = NoOpLogger.INSTANCE;

    public WmfReaderBase(MetafileReader metafile, FontContext context) {
        this.metafile = metafile;
        this.context = context;
        this.emfMode = metafile.isEmf();
        this.warnings = context.getWarningSink();
    }

    /**
     * Reads the records and gives what they drew.
     */
    public abstract CloneableDictionary parse();

    public final CloneableDictionary render(boolean initial, boolean writable) {
        this.initial = initial;
        this.writable = writable;
        this.finished = false;
        return parse();
    }

    public final GlyphRequest logger() {
        return this.warnings;
    }
}
