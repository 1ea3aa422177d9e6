package app.core;

/**
 * What a metafile reader works with: the fonts it may use, and whether reading has been stopped.
 * Readers set unsupported when they met records they could not draw; warnings go to the sink
 * that warningSource gives, or nowhere without one.
 */
public class FontContext {
    public ResourceProvider options;
    public boolean stopped;
    public boolean unsupported;
    public ValueSource warningSource;

    public FontContext(ResourceProvider options) {
        this.options = options;
    }

    public FontContext(ResourceProvider options, ValueSource warningSource) {
        this.options = options;
        this.warningSource = warningSource;
    }

    public final GlyphRequest getWarningSink() {
        GlyphRequest sink = this.warningSource != null ? this.warningSource.get() : null;
        return sink != null ? sink : NoOpLogger.INSTANCE;
    }
}
