/*
 * Resolves a font face by name and style, widening the search step by step. getFont asks
 * fontSources, with its own fallback, and then findFontFromSources, which adds a lookup in the
 * embeddedFonts aliases. Both can return null. getEmbeddedFont never returns null: it then tries
 * defaultFontName and then the first face available, and throws if none exists. instance is one
 * shared object, and defaultFontName is a mutable static that every instance reads.
 */
package app.core;

public final class FontProvider implements ResourceProvider {
    public static final FontProvider instance = new FontProvider();
    public static String defaultFontName = "Times New Roman";
    public final FontResolver fontSources = new FontResolver();
    public final FallbackFontResolver fallbackTable = new FallbackFontResolver(this);
    public final FontAliases embeddedFonts = new FontAliases();

    @Override
    public final Font getFont(String name, int style) {
        // A name without text short-circuits to null before any source is searched.
        if (!StringUtil.hasText(name)) {
            return null;
        } else {
            Font font = this.fontSources.findFaceWithFallback(name, style);
            if (font != null) {
                return font;
            } else {
                // findFontFromSources repeats the same fontSources query first, so the step that
                // adds something here is the embeddedFonts alias lookup.
                font = this.findFontFromSources(name, style);
                if (font != null) {
                    return font;
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public final FallbackFontResolver getResources() {
        return this.fallbackTable;
    }

    @Override
    public final Font getEmbeddedFont(String name, int style) {
        Font font = this.getFont(name, style);
        if (font != null) {
            return font;
        } else {
            // Because defaultFontName is a public static, changing it changes this fallback for
            // every provider in the process.
            font = this.findFontFromSources(defaultFontName, style);
            if (font != null) {
                return font;
            } else {
                // The last resort is whatever face the sources list first, so the result may bear
                // no relation to the requested name.
                font = this.fontSources.firstFace();
                if (font == null) {
                    throw new IllegalStateException("Cannot find any fonts in specified font sources.");
                } else {
                    return font;
                }
            }
        }
    }

    public final Font findFontFromSources(String name, int style) {
        if (!StringUtil.hasText(name)) {
            return null;
        } else {
            Font font = this.fontSources.findFaceWithFallback(name, style);
            if (font != null) {
                return font;
            } else {
                font = this.embeddedFonts.findFont(name, style, this.fontSources);
                if (font != null) {
                    return font;
                } else {
                    return null;
                }
            }
        }
    }

    public final ScaledFont createFont(String name) {
        // The font is created at size 1 with style 0 and is resolved through getEmbeddedFont, so
        // it is never built on a null face.
        return new ScaledFont(1.0F, 0, this.getEmbeddedFont(name, 0), false, true);
    }
}
