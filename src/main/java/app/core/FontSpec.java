/*
 * Describes a font by name, style and a size in some unit, and resolves it to a ScaledFont for the
 * current page scale. The Font is looked up once and kept, and the scaled result is cached
 * together with the scale it was built for.
 */
package app.core;

public final class FontSpec {
    public Font font;
    public ScaledFont cachedSize;
    public float cachedScale;
    public float size;
    public int sizeType;
    public int fontStyle;
    public String fontName;
    public DocumentContext context;

    public FontSpec(float f, int i, int style, String str, DocumentContext documentContext) {
        size = f;
        sizeType = i;
        fontStyle = style;
        fontName = str;
        context = documentContext;
    }

    public final ScaledFont resolve(DocumentContext documentContext) {
        float f = documentContext.linkWriter.clipper.pageScale;
        // The cache is reused when the size type is 2, which does not depend on scale, or when the
        // page scale equals the one at the last build.
        if (cachedSize != null && (sizeType == 2 || MathUtil.isEqualDouble(f, cachedScale))) {
            return cachedSize;
        }
        // Size type 2 is used as is; other types are converted by the document cache and divided
        // by the page scale, so a converted 24 at scale 2 gives 12.
        float drawnSize = sizeType == 2 ? size : ((float) documentContext.cache.convertValue(size, sizeType)) / documentContext.linkWriter.clipper.pageScale;
        int i = fontStyle;
        if (font == null) {
            font = documentContext.resources.options.getFont(fontName, i);
        }
        ScaledFont drawnFont = new ScaledFont(drawnSize, i, font);
        cachedSize = drawnFont;
        cachedScale = f;
        return cachedSize;
    }
}
