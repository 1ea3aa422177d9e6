package app.core;

/**
 * What a metafile reader works with: the fonts it may use, and whether reading has been stopped.
 */
public class FontContext {
    public ResourceProvider options;
    public boolean stopped;

    public FontContext(ResourceProvider options) {
        this.options = options;
    }
}
