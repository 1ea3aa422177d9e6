package app.core;

public final class FontProvider implements ResourceProvider {
    public static final FontProvider instance = new FontProvider();
    /**
     * This is static and mutable, so changing it affects every provider's fallback.
     */
    public static String defaultFontName = "Times New Roman";
    public final FontResolver fontSources = new FontResolver();
    public final FallbackFontResolver fallbackTable = new FallbackFontResolver(this);
    public final FontAliases embeddedFonts = new FontAliases();

    /**
     * A blank name returns null immediately. Otherwise it tries the font sources, then
     * findFontFromSources, which adds the embedded aliases.
     */
    @Override
    public final Font getFont(String var1, int var2) {
        if (!StringUtil.hasText(var1)) {
            return null;
        } else {
            Font var3 = this.fontSources.findFaceWithFallback(var1, var2);
            if (var3 != null) {
                return var3;
            } else {
                var3 = this.findFontFromSources(var1, var2);
                if (var3 != null) {
                    return var3;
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

    /**
     * Never returns null. It tries the requested name, then defaultFontName, then the first
     * available face, and throws only when there are no faces at all.
     */
    @Override
    public final Font getEmbeddedFont(String var1, int var2) {
        Font var3 = this.getFont(var1, var2);
        if (var3 != null) {
            return var3;
        } else {
            var3 = this.findFontFromSources(defaultFontName, var2);
            if (var3 != null) {
                return var3;
            } else {
                var3 = this.fontSources.firstFace();
                if (var3 == null) {
                    throw new IllegalStateException("Cannot find any fonts in specified font sources.");
                } else {
                    return var3;
                }
            }
        }
    }

    public final Font findFontFromSources(String var1, int var2) {
        if (!StringUtil.hasText(var1)) {
            return null;
        } else {
            Font var3 = this.fontSources.findFaceWithFallback(var1, var2);
            if (var3 != null) {
                return var3;
            } else {
                var3 = this.embeddedFonts.findFont(var1, var2, this.fontSources);
                if (var3 != null) {
                    return var3;
                } else {
                    return null;
                }
            }
        }
    }

    public final ScaledFont createFont(String var1) {
        // Creates the font at size 1.0 with style 0, so it always resolves to some face.
        return new ScaledFont(1.0F, 0, this.getEmbeddedFont(var1, 0), false, true);
    }
}
