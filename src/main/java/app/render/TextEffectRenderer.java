/*
 * Builds a drawing of per-character effect images for one text element. Each glyph is rasterized
 * in black at a base size, reshaped by effect type, tinted to the color and placed as an image
 * node. Results are cached in nested maps keyed by cache, font PostScript name, effect width in
 * pixels, character and ARGB value. The untinted rasters sit in normalCache or oddCache. Each
 * render call overwrites fontSize, and that field decides which caches the rest of the call uses.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ByteBuffer2;
import app.core.CanvasRenderer;
import app.core.CanvasRenderer2;
import app.core.CharIterator;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Font;
import app.core.LayerNode;
import app.core.ImageElement;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.BitmapPixels;
import app.core.RasterImage;
import app.core.ScaledFont;
import app.core.StringDictionary;
import doc.util.Strings;

// Renders text effects as cached per-character images
public final class TextEffectRenderer {
    /**
     * normalCache and oddCache hold the untinted glyph rasters for base size 26 and 70. The other
     * caches hold tinted results: evenCache and listCache for type 5, titleCache and frameCache
     * for type 1, headerCache and footerCache for type 6, each first for 26 and second for 70.
     */
    public StringDictionary normalCache = new StringDictionary();
    public StringDictionary headerCache = new StringDictionary();
    public StringDictionary evenCache = new StringDictionary();
    public StringDictionary titleCache = new StringDictionary();
    public StringDictionary oddCache = new StringDictionary();
    public StringDictionary footerCache = new StringDictionary();
    public StringDictionary listCache = new StringDictionary();
    public StringDictionary frameCache = new StringDictionary();

    /**
     * The base raster size, always 26 or 70 after render starts; type 1 draws at twice this.
     */
    public int fontSize = 26;

    /**
     * Draws every character of the element as an effect image. The glyphs are first drawn with a font size of 26 or
     * 70 points (doubled for type 1) and cached per font, effect width, character and color.
     *
     * @param el         Reference element.
     * @param color      Effect color value.
     * @param shadowDist Effect distance in points.
     * @param type       Text effect type (1, 5 or 6).
     * @return Drawing with one image node per character.
     */
    public final CloneableDictionary render(ImageElement el, DrColor color, float shadowDist, int type) {
        if (type != 5 && type != 6 && type != 1)
            throw new IllegalArgumentException("Unexpected effect type");

        this.fontSize = sizeFor(el.font.size);
        int tempFontSize = this.fontSize;

        if (type == 1)
            tempFontSize *= 2;

        float scaleFactor = el.font.size / tempFontSize;
        float textHeight = el.font.getHeight();

        CloneableDictionary shadowDrawing = new CloneableDictionary();

        // The effect distance in pixels serves as a cache key and as the argument to the image
        // scalers. extraScale is the scaled distance rounded through pixels and back to points.
        // Drawing starts that far up and left of the element so the spread of the effect fits.
        int effectWidth = MathUtil.toInt(DateParseHelper.pointsToPixels(shadowDist));
        float extraScale = (float) DateParseHelper.pixelsToPoints(MathUtil.toInt(DateParseHelper.pointsToPixels(shadowDist * scaleFactor)));
        float startX = el.getX() - extraScale;
        float startY = el.getTop() - extraScale;

        long corner = DateParseHelper.packFloats(startX, startY);
        CharIterator it = new CharIterator(el.text);

        while (it.hasNext()) {
            int ch = (Integer) it.next();

            float width = el.font.getGlyphAdvance(ch);

            ScaledFont font = el.font;
            StringDictionary fontMap = null;
            // Picks the tinted cache for this type and base size. A base size of 26 selects the
            // first map of each pair.
            switch (type) {
                case 5:
                    fontMap = (fontSize == 26) ? evenCache : listCache;
                    break;
                case 1:
                    fontMap = (fontSize == 26) ? titleCache : frameCache;
                    break;
                case 6:
                    fontMap = (fontSize == 26) ? headerCache : footerCache;
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected effect type");
            }

            Font fontFile = font.font;
            IntHashMap2 fontDimMap = (IntHashMap2) fontMap.getValue(fontFile.getPostScriptName());
            if (fontDimMap == null) {
                fontDimMap = new IntHashMap2(0);
                fontMap.insert(fontFile.getPostScriptName(), fontDimMap, false);
            }

            IntHashMap2 dimSymbolsMap = (IntHashMap2) fontDimMap.get(effectWidth);
            if (dimSymbolsMap == null) {
                dimSymbolsMap = new IntHashMap2(0);
                fontDimMap.addEntry(effectWidth, dimSymbolsMap, false);
            }

            IntHashMap2 symbolColorMap = (IntHashMap2) dimSymbolsMap.get(ch);
            if (symbolColorMap == null) {
                symbolColorMap = new IntHashMap2(0);
                dimSymbolsMap.addEntry(ch, symbolColorMap, false);
            }

            // An image is built only for the first use of this font, width, character and color;
            // later uses read it straight from the map.
            int argb = color.value;
            if (symbolColorMap.get(argb) == null) {
                byte[] cachedEffectBytes = null;

                // Reuse the image already made for another color, if any
                IntHashMap2.KeySet values = (IntHashMap2.KeySet) symbolColorMap.values();
                IntHashMap2.KeySet.ValueIterator valIt = (IntHashMap2.KeySet.ValueIterator) values.iterator();
                while (valIt.hasNext()) {
                    cachedEffectBytes = (byte[]) valIt.next();
                    break;
                }

                // Create a symbol with a bigger font size
                if (cachedEffectBytes == null) {
                    Font fontPsName = font.font;
                    // The untinted glyph cache is shared by types 5 and 6 at the same base
                    // size; type 1 uses its own key for the doubled raster size.
                    String symbolKey = (type == 1) ? fontPsName.getPostScriptName() + "/x2" : fontPsName.getPostScriptName();
                    IntHashMap2 symbolMap = (IntHashMap2) ((fontSize == 26) ? normalCache : oddCache).getValue(symbolKey);
                    if (symbolMap == null) {
                        symbolMap = new IntHashMap2(0);
                        ((fontSize == 26) ? normalCache : oddCache).insert(symbolKey, symbolMap, false);
                    }

                    // Rasterized once per character and key: black on transparent, baseline at the
                    // ascent, at 96 dpi, with the bitmap sized from the measured width and height.
                    if (symbolMap.get(ch) == null) {
                        int finalFontSize = (type == 1) ? fontSize * 2 : fontSize;
                        ScaledFont resizedFont = new ScaledFont(finalFontSize, fontPsName.weightClass, fontPsName);

                        String str = Strings.labelFor(ch);
                        CloneableDictionary refNode = new CloneableDictionary();
                        ImageElement shapeElem = new ImageElement(resizedFont, DrColor.black, DrColor.transparent,
                                DateParseHelper.packFloats(0f, resizedFont.getAscent()), str, 0f);
                        refNode.add(shapeElem);

                        long dims = Strings.pairFloats(resizedFont.measureWidth(str), resizedFont.getHeight());
                        float curWidth = Float.intBitsToFloat((int) dims);
                        float curHeight = Strings.highFloatPart(dims);
                        int w = MathUtil.toInt(DateParseHelper.pointsToPixels(curWidth));
                        int h = MathUtil.toInt(DateParseHelper.pointsToPixels(curHeight));

                        RasterImage buffer = new RasterImage(w, h, 96f, 96f);
                        // The nested finally blocks release the canvas, close the stream and
                        // recycle the raster even when rendering or saving fails.
                        try {
                            CanvasRenderer ce = new CanvasRenderer(buffer);
                            try {
                                CanvasRenderer2 re = new CanvasRenderer2(null);
                                re.renderTree(refNode, ce.getScaledCanvas());
                            } finally {
                                ce.releaseCanvas();
                            }

                            ByteBuffer2 os = new ByteBuffer2(0);
                            try {
                                buffer.save(os, 6);
                                cachedEffectBytes = Strings.toByteArray(os);
                            } finally {
                                os.close();
                            }

                        } finally {
                            buffer.recycle();
                        }

                        symbolMap.addEntry(ch, cachedEffectBytes, false);
                    }

                    cachedEffectBytes = (byte[]) symbolMap.get(ch);

                    // Scale the cached image by the effect width
                    switch (type) {
                        case 6:
                            if (effectWidth != 0) {
                                cachedEffectBytes = ChartWriter.scaleImageBytes(cachedEffectBytes, effectWidth, true);
                            }
                            break;
                        case 5:
                            if (effectWidth != 0)
                                cachedEffectBytes = ChartWriter.resizeImageBytes(cachedEffectBytes, effectWidth, true);

                            break;
                        case 1: {
                            // Unlike types 5 and 6, type 1 is scaled even when effectWidth is 0.
                            // Each pixel's alpha is then inverted, so 255 becomes 0 and 40 becomes
                            // 215.
                            byte[] resized = ChartWriter.scaleImageBytes(cachedEffectBytes, effectWidth, true);
                            byte[] bytes = resized;
                            RasterImage workBmp = new RasterImage(bytes, null);
                            try {
                                // Invert the alpha channel of every pixel
                                BitmapPixels bmp = workBmp.toWrapper();
                                for (int i = 0; i < bmp.pixels.length; i++) {
                                    bmp.setArgb(i, 255 - bmp.alpha(i), bmp.red(i), bmp.green(i), bmp.blue(i));
                                }
                                bmp.writeBack();

                                ByteBuffer2 os = new ByteBuffer2(0);
                                try {
                                    workBmp.save(os, 6);
                                    bytes = Strings.toByteArray(os);
                                } finally {
                                    os.close();
                                }
                            } finally {
                                workBmp.recycle();
                            }
                            cachedEffectBytes = bytes;
                        }
                        break;
                        default:
                            throw new IllegalArgumentException("Unexpected effect type");
                    }
                }

                // The tint is applied per color, and the result is stored under its ARGB value.
                byte[] imageBytes = ChartWriter.applyColorTint(cachedEffectBytes, color);
                symbolColorMap.addEntry(argb, imageBytes, false);
            }

            byte[] shadowBytes = (byte[]) symbolColorMap.get(argb);
            // The image box grows by extraScale on each side, so a 10-point glyph with extraScale
            // 2 gets 14 points. The corner advances only by the glyph width, so neighbouring
            // images overlap.
            float effectDelta = 2f * extraScale;
            long glyphSize = Strings.pairFloats(width + effectDelta, textHeight + effectDelta);

            LayerNode obj = new LayerNode(corner, glyphSize, shadowBytes);
            shadowDrawing.add(obj);

            corner = DateParseHelper.addFloatPair(corner, Strings.pairFloats(width, 0f));
        }

        // The returned drawing gets a fresh AffineTransform as its parent.
        shadowDrawing.parent = new AffineTransform();
        return shadowDrawing;
    }

    /**
     * Sizes up to and including 26 map to 26; for example, 26.5 maps to 70.
     */
    public static int sizeFor(float fontSize) {
        return (fontSize <= 26f) ? 26 : 70;
    }
}
