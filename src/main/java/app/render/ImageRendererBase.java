/*
 * Base for renderers that turn a CloneableDictionary vector into image bytes through
 * ImageRenderer.render, using the zoom and metrics of the DrawContext given at construction. It
 * also builds its BoundsCalculator lazily and converts point distances to pixels at the context's
 * inverse zoom.
 */
package app.render;

import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.MathUtil;

public abstract class ImageRendererBase {
    public BoundsCalculator cache;
    public DrawContext renderContext;

    public CloneableDictionary transform(CloneableDictionary vector) {
        return null;
    }

    public ImageRendererBase(DrawContext drawContext) {
        this.renderContext = drawContext;
    }

    public final byte[] toBytes(CloneableDictionary vector) {
        // Renders at a fixed 96 with a transparent background; toBytesAtScale lets the caller
        // choose both.
        return ImageRenderer.render(vector, 96.0f, DrColor.transparent, this.renderContext.zoom, this.renderContext.getMetrics());
    }

    public final byte[] toBytesAtScale(CloneableDictionary vector, float f, DrColor color) {
        return ImageRenderer.render(vector, f, color, this.renderContext.zoom, this.renderContext.getMetrics());
    }

    public final boolean isZeroResolution() {
        return this.renderContext.getIndex() == 0;
    }

    public final BoundsCalculator getCache() {
        if (this.cache == null) {
            this.cache = new BoundsCalculator();
        }
        return this.cache;
    }

    /**
     * The distance is multiplied by the inverse zoom, converted from points to pixels, then turned
     * into an int by MathUtil.toInt.
     */
    public final int scaleToPixels(double d) {
        double inverseZoom = this.renderContext.getInverseZoom();
        Double.isNaN(inverseZoom);
        return MathUtil.toInt(DateParseHelper.pointsToPixels(d * inverseZoom));
    }
}
