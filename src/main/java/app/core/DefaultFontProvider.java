/*
 * Font factory that answers every name and style lookup with the same loaded default font.
 * createFont wraps that font at the requested size and style, and a shared instance sits in
 * INSTANCE.
 */
package app.core;

public final class DefaultFontProvider
implements FontFactory {
    public static DefaultFontProvider INSTANCE = new DefaultFontProvider();
    public FallbackFontResolver fontCache;
    public Font defaultFont;

    @Override
    public final Font getFont(String name, int style) {
        return this.defaultFont;
    }

    @Override
    public final FallbackFontResolver getResources() {
        return this.fontCache;
    }

    @Override
    public final Font getEmbeddedFont(String name, int style) {
        return this.defaultFont;
    }

    @Override
    public final ScaledFont createFont(String name, float size, int fontStyle) {
        return new ScaledFont(size, fontStyle, this.defaultFont);
    }

    public DefaultFontProvider() {
        this.fontCache = new FallbackFontResolver(this);
        this.defaultFont = FontUtils.loadFanwoodFont();
        // Marks the shared default font as a fallback, so every font this provider returns carries
        // that flag.
        this.defaultFont.fallback = true;
    }
}
