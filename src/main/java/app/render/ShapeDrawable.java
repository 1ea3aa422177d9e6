/*
 * Draws a bubble chart: each series point with a y, an x and a size value gets a circle sized
 * against the largest size in all series, placed where the layout target maps the two values, plus
 * a data label. Trendlines follow once all points are done. buildBubbleShape makes the circle and,
 * for 3D bubbles with a solid fill, swaps that fill for a bundled bubble image tinted to the
 * fill's colour and cached per colour in the layout context.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArcSegment;
import app.core.Brush;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.ColorMatrix2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FontLoader;
import app.core.ImageEffect;
import app.core.ImageFormats;
import app.core.ImageShape;
import app.core.IntHashMap2;
import app.core.PageBox;
import app.core.ContainerNode2;
import app.core.PathBuilder;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.OutputSink;
import app.core.ValueObject;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class ShapeDrawable extends EdgeEmitter {
    /**
     * The box given to the superclass, cast once; its children are the series and its properties
     * hold the numbered options read below.
     */
    public IntegerArgFunction owner;
    public float cachedMaxWidth = Float.NaN;

    public ShapeDrawable(LayoutBox box) {
        super(box);
        owner = (IntegerArgFunction) box;
    }

    /**
     * Scans every point of every series and keeps the largest non-null size value, starting from
     * 0; while cachedMaxWidth is not NaN later calls return it without rescanning, so series
     * changed afterwards are not seen.
     */
    public final float getMaxWidth() {
        if (!Float.isNaN(this.cachedMaxWidth)) {
            return this.cachedMaxWidth;
        }
        this.cachedMaxWidth = 0.0f;
        Iterator<Series2> it = ((ArrayList<Series2>) this.owner.getChildren()).iterator();
        while (it.hasNext()) {
            Series2 s = it.next();
            for (int i = 0; i < s.getPointCount(); i++) {
                TextRun5 value = s.getErrorRange().getValue(i);
                if (value != null) {
                    this.cachedMaxWidth = Math.max(this.cachedMaxWidth, value.getValue());
                }
            }
        }
        return this.cachedMaxWidth;
    }

    @Override
    public final void render(LayoutTarget node, LayoutContext ctx) {
        getSceneLayer().paintBorders(node, ctx);
        Iterator<Series2> it = ((ArrayList<Series2>) this.owner.getChildren()).iterator();
        while (it.hasNext()) {
            Series2 s = it.next();
            for (int idx = 0; idx < s.getPointCount(); idx++) {
                TextRun5 plotVal = s.getYRange().getValue(idx);
                TextRun5 xVal = s.getXRange().getValue(idx);
                TextRun5 bubbleVal = s.getErrorRange().getValue(idx);
                // A point gets a bubble and a label only when its y, x and size values are all
                // present.
                if (!(plotVal == null || xVal == null || bubbleVal == null)) {
                    // pt packs the position as two floats: the low 32 bits hold x and the high
                    // bits y, as the rectangles below unpack it.
                    long pt = node.hitTestPoint(plotVal.getValue(), xVal.getValue());
                    SeriesLayout plotLayout = (SeriesLayout) node;
                    // One eighth of the plot's smaller side, e.g. 40 for a 320 by 480 plot; a
                    // point with the largest size gets a diameter of twice this at property 19
                    // equal to 100.
                    float minSide = Math.min(plotLayout.getWidth4(), plotLayout.getWidth()) / 8.0f;
                    // With minSide 40, size 25, largest size 100 and property 19 at 100: property
                    // 21 at 0 gives radius sqrt(1600 * 25 / 100) = 20 and width 40, so bubble area
                    // follows the value; otherwise 25 * 40 / 100 = 10 gives width 20, so the
                    // diameter follows it. Property 19 acts as a percentage, so 50 halves either.
                    float bubbleWidth = (((Integer) this.owner.properties.get(21)).intValue() == 0 ? (float) Math.sqrt(minSide * minSide * bubbleVal.getValue() / getMaxWidth()) : bubbleVal.getValue() * minSide / getMaxWidth()) * 2.0f * ((Integer) this.owner.properties.get(19)).intValue() / 100.0f;
                    float half = bubbleWidth / 2.0f;
                    Rect2 bubbleRect = new Rect2(Float.intBitsToFloat((int) pt) - half, DateParseHelper.highFloat(pt) - half, bubbleWidth, bubbleWidth);
                    ContainerNode2 bubble = buildBubbleShape(s.index, ((Boolean) this.owner.properties.get(18)).booleanValue(), s.linkedSeries.get(idx), bubbleRect, ctx);
                    ctx.currentBox().add(bubble);
                    Rect2 labelBounds = new Rect2(Float.intBitsToFloat((int) pt) - half, DateParseHelper.highFloat(pt) - half, bubbleWidth, bubbleWidth);
                    addItem(DataLabelLayout.createLabel(this.shaderTable, s, idx, labelBounds, pt, pt, pt, 0.0d, 0.0d));
                }
            }
        }
        TrendlineBuilder.addTrendlines(this.owner, node, ctx);
    }

    @Override
    public final CloneableDictionary createLegendEntry(int index, StyledNode3 node, TrendlineLayout trendlineLayout, LayoutContext render) {
        return ChartWriter.createFormatInfo(index, ((Boolean) this.owner.properties.get(18)).booleanValue(), node, trendlineLayout.scale.bounds, render);
    }

    /**
     * Builds a full 0 to 360 degree circle inscribed in bounds, applies the frame from style and
     * the cursor's format for this series index, then may replace its fill with a tinted image.
     */
    public static ContainerNode2 buildBubbleShape(int bubbleIndex, boolean isThreeD, StyledNode3 style, Rect2 bounds, LayoutContext ctx) {
        ContainerNode2 path = new ContainerNode2();
        PathBuilder builder = new PathBuilder();
        builder.addArc(new ArcSegment(bounds, 0.0d, 360.0d));
        path.add(builder);
        FormatUtils.applyFrameFor(path, style, ctx.cursor.getFormat(), bubbleIndex);
        // The image is used when either flag is set, and only for a non-null fill of type 0
        // holding a colour; any other fill stays as applyFrameFor set it.
        if (isThreeD || ((Boolean) style.props.getAttributeValue(3)).booleanValue()) {
            Brush shape = path.attributes;
            IntHashMap2 cache = ctx.rootBox;
            if (shape != null && shape.type == 0) {
                DrColor color = ((ValueObject) shape).value;
                int colorKey = color.value;
                // The tinted image is made once per colour value and stored in ctx.rootBox, so
                // later bubbles of that colour reuse its bytes.
                if (cache.get(colorKey) == null) {
                    OutputSink stream = FontLoader.loadResource("Aspose.Words.Resources.3dBubble.jpg");
                    byte[] b;
                    try {
                        b = Strings.readAllBytes(stream);
                    } finally {
                        stream.close();
                    }
                    RasterImage bmp = new RasterImage(b, null);
                    // Red, green and blue of the image are each scaled by the fill's channel over
                    // 127, so 127 keeps a channel, 254 nearly doubles it and 0 removes it; alpha
                    // is scaled by the fill's alpha over 255.
                    try {
                        // Tints the bubble image with the fill color
                        float[][] colorMatrix = {new float[]{((float) color.red()) / 127.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, ((float) color.green()) / 127.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, ((float) color.blue()) / 127.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, ((float) color.alpha()) / 255.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f}};
                        ImageEffect cmap = new ImageEffect();
                        cmap.setColorMatrix(new ColorMatrix2(colorMatrix));
                        bmp.bitmap = RasterImage.applyTransform(bmp.bitmap, cmap);
                        ByteBuffer2 buffer = new ByteBuffer2(0);
                        byte[] bytes;
                        try {
                            bmp.save(buffer, 6);
                            bytes = Strings.readAllBytes(buffer);
                        } finally {
                            buffer.close();
                        }
                        cache.addEntry(colorKey, bytes, false);
                    } finally {
                        // The bitmap is released whether or not tinting and saving succeed; a
                        // failure leaves no cache entry, so the next bubble of that colour tries
                        // again.
                        bmp.recycle();
                    }
                }
                byte[] imageBytes = (byte[]) cache.get(colorKey);
                PageBox size = ImageFormats.decodeImageBytes(imageBytes);
                ImageShape image = new ImageShape(imageBytes, 4);
                float w = size.width;
                float h = size.height;
                float w2 = bounds.width;
                float h2 = bounds.height;
                double shapeOffset = 0.0f;
                Double.isNaN(shapeOffset);
                Double.isNaN(shapeOffset);
                // offset is always 0 here, because shapeOffset is 0.
                float offset = (float) (shapeOffset / 12700.0d);
                Double.isNaN(shapeOffset);
                Double.isNaN(shapeOffset);
                double d = (double) w2;
                Double.isNaN(d);
                Double.isNaN(d);
                Double.isNaN(d);
                Double.isNaN(d);
                float w22 = (float) (d / 12700.0d);
                Double.isNaN(d);
                Double.isNaN(d);
                double d2 = (double) h2;
                Double.isNaN(d2);
                Double.isNaN(d2);
                Double.isNaN(d2);
                Double.isNaN(d2);
                float h22 = (float) (d2 / 12700.0d);
                // Built from a shift by half the image's pixel size, a scale from that size to the
                // bounds' size divided by 12700, a shift by half the scaled size, and finally a
                // shift by the bounds' corner.
                AffineTransform t = new AffineTransform();
                t.translate(-((w / 2.0f) + 0.0f), -((h / 2.0f) + 0.0f));
                t.preScale(w22 / w, h22 / h, 1);
                t.preTranslate((w22 / 2.0f) + offset, (h22 / 2.0f) + offset, 1);
                image.transform = t;
                image.getTransform().preTranslate(bounds.x, bounds.y, 1);
                // The image replaces the solid fill, so the bubble is drawn with the tinted
                // picture instead of a flat colour.
                path.attributes = image;
            }
        }
        return path;
    }
}
