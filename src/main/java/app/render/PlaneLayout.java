/*
 * Lays out a chart plane inside a bounding rectangle by choosing four margins: left and top trim
 * the height, and right and bottom trim the width, as getHeight and getWidth6 show. The
 * constructor applies fixed padding unless autoPadding is set. It then derives a radius and span
 * from the remaining area and the rotation in the chart's extensions, centres that area and shifts
 * it sideways by getOffsetX. Point and segment queries are not supported and throw.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;

public final class PlaneLayout implements LayoutTarget {
    public ChartModel chart;
    public LayoutContext context;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public Rect2 bounds;
    public float padding;
    public boolean autoPadding;
    public long handle;
    /**
     * NaN marks cachedRadius and cachedSpan as not yet computed; computeRadius fills both
     * together.
     */
    public float cachedRadius;
    public float cachedSpan;

    /**
     * Worked case with no extensions, autoPadding true and bounds of 200 by 100: computeRadius
     * gives span and radius 50, left and top stay 0, right grows by (200 - 100) / 2 to 50 and
     * bottom becomes 50, leaving a centred 100 by 100 area.
     */
    public PlaneLayout(final ChartModel chart, final LayoutContext context, final Rect2 bounds, final long handle, final boolean autoPadding) {
        this.handle = 0L;
        this.cachedRadius = Float.NaN;
        this.cachedSpan = Float.NaN;
        this.chart = chart;
        this.context = context;
        if (this.chart.extensions != null && !this.chart.extensions.keepAspect) {
            ((DocumentContext4) context.config).getSettings().report(1, 2, "Perspective view of 3D charts is not supported.");
        }
        this.handle = handle;
        this.bounds = bounds;
        this.padding = DateParseHelper.toScaledUnits(10);
        this.autoPadding = autoPadding;
        if (!this.autoPadding) {
            this.setBounds(this.padding, this.padding, this.padding, this.padding);
        }
        // The left margin and height are read before computeRadius can move margins; the centring
        // below uses these saved values, so a left change made by computeRadius is replaced.
        final float left = this.left;
        final float height = this.getHeight();
        if (Float.isNaN(this.cachedSpan)) {
            this.computeRadius();
        }
        // Splits the vertical slack left after twice the span evenly between left and top.
        this.left = (height - this.cachedSpan * 2.0f) / 2.0f + left;
        this.top = this.left;
        this.right += (this.getWidth6() - this.getCachedRadius() * 2.0f) / 2.0f;
        // bottom is taken from right before the offset is removed, so the horizontal margins
        // differ by twice getOffsetX while their sum stays at twice the centred value.
        this.bottom = this.right + this.getOffsetX();
        this.right -= this.getOffsetX();
        // Clearing the caches makes the next getCachedRadius recompute from the final margins.
        this.cachedRadius = Float.NaN;
        this.cachedSpan = Float.NaN;
    }

    public final float getOffsetX() {
        if (this.chart.extensions == null) {
            return 0.0f;
        }
        // Converts the rotation from degrees to radians, then scales the current height by its
        // cosine and by maxHeight per thousand.
        return (float) Math.cos(this.getRotation() * 0.017453292519943295) * this.getHeight() * this.chart.extensions.maxHeight / 1000.0f;
    }

    /**
     * Sets cachedRadius and cachedSpan from the half width and half height; with a non-zero
     * rotation it also widens one pair of margins. Example: half width 100, half height 50 and
     * rotation 30 give rotatedHalf 100 * sin 30° = 50, which fits, so radius and span are 50 and
     * right and bottom each grow by 50.
     */
    public final void computeRadius() {
        if (this.getRotation() == 0) {
            this.cachedSpan = this.cachedRadius = Math.min(this.getWidth6() / 2.0f, this.getHeight() / 2.0f);
            return;
        }
        final float n = this.getWidth6() / 2.0f;
        final float halfHeight = this.getHeight() / 2.0f;
        final float rotatedHalf = Math.max(n, halfHeight) * (float) Math.sin(this.getRotation() * 0.017453292519943295);
        // Rotated half-size fits the width: the radius is rotatedHalf and both horizontal margins grow by
        // the slack. Otherwise the radius is the half width and the span shrinks by the same
        // ratio.
        if (rotatedHalf <= n) {
            this.cachedRadius = rotatedHalf;
            this.cachedSpan = halfHeight;
            this.right += n - rotatedHalf;
            this.bottom += n - rotatedHalf;
        } else {
            this.cachedRadius = n;
            this.cachedSpan = halfHeight * (n / rotatedHalf);
            this.left = halfHeight - this.cachedSpan + this.left;
            this.top = this.left;
        }
    }

    @Override
    public final float getAscent() {
        return this.left;
    }

    @Override
    public final Rect2 getOrigin() {
        return this.bounds;
    }

    @Override
    public final float getKindCode() {
        return this.right;
    }

    @Override
    public final float getWidth() {
        return this.top;
    }

    @Override
    public final float getBaseline() {
        return this.bottom;
    }

    @Override
    public final Rect2 getSize() {
        return Rect2.EMPTY;
    }

    @Override
    public final boolean isFull() {
        return this.autoPadding;
    }

    public final float getWidth6() {
        return this.bounds.width - (this.right + this.bottom);
    }

    public final float getHeight() {
        return this.bounds.height - (this.left + this.top);
    }

    public final int getRotation() {
        if (this.chart.extensions == null) {
            return 0;
        }
        return this.chart.extensions.padding;
    }

    @Override
    public final int getTokenType() {
        return 3;
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void flush() {
    }

    /**
     * Only raises each margin to the given value and never lowers it.
     */
    @Override
    public final void setBounds(final float leftMargin, final float topMargin, final float rightMargin, final float bottomMargin) {
        this.left = Math.max(this.left, leftMargin);
        this.top = Math.max(this.top, topMargin);
        this.right = Math.max(this.right, rightMargin);
        this.bottom = Math.max(this.bottom, bottomMargin);
    }

    @Override
    public final long locateOffset(final float n, final float n2, final boolean b) {
        throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");
    }

    @Override
    public final long getEndOffset() {
        // Packs the centre of the remaining area, with the vertical coordinate first.
        return DateParseHelper.packFloats(this.getHeight() / 2.0f + this.left, this.getWidth6() / 2.0f + this.right);
    }

    @Override
    public final long hitTestPoint(final float n, final float n2) {
        throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");
    }

    public final float getCachedRadius() {
        if (Float.isNaN(this.cachedRadius)) {
            this.computeRadius();
        }
        return this.cachedRadius;
    }

    @Override
    public final long[] getRuns(final Series2 series2) {
        throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");
    }

    @Override
    public final int[] getSlots(final Series2 series2) {
        throw new UnsupportedOperationException("Getting segment indices is not supported for this type of plane.");
    }
}
