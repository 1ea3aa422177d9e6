package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

/**
 * Children stack toward decreasing x from the low float of width (the start). x is the total child
 * height so far, and y is the widest child.
 */
public final class LineLayoutRun extends FloatBoundedShape {
    public LineLayoutRun(long start, long end) {
        super(start, end);
    }

    @Override
    public final float measureChild(ScaledSize child) {
        float curBottom = child.getHeight() + this.x;
        float endEdge = Float.intBitsToFloat((int) this.width);
        if (endEdge >= curBottom) {
            return 0.0f;
        }
        return curBottom - endEdge;
    }

    @Override
    public final void addChild(ScaledSize child) {
        float intBitsToFloat = Float.intBitsToFloat((int) this.width);
        float f = this.x;
        // The child is placed at start minus x minus its height, e.g. 100 - 20 - 30 = 50; the
        // top is the high float of width.
        child.scale = DateParseHelper.packFloats((intBitsToFloat - f) - child.getHeight(), DateParseHelper.highFloat(this.width));
        Strings.addToList(super.children, child);
        this.x += child.getHeight();
        this.y = Math.max(this.y, child.getWidth());
    }

    @Override
    public final boolean fits(ScaledSize child, float f) {
        float endFloat = Float.intBitsToFloat((int) this.height) - f;
        float startX = DateParseHelper.highFloat(this.width);
        if (!ChartWriter.isApproxLessOrEqual(child.getWidth() + startX, Strings.highBitsToFloat(this.height))) {
            return false;
        }
        if (!ChartWriter.isApproxLessOrEqual(this.x + child.getHeight(), endFloat + Float.intBitsToFloat((int) this.width))) {
            return false;
        }
        return true;
    }

    @Override
    public final LayoutBox5 split(boolean z, float f) {
        // The continuation starts f below the current bounds and keeps the same end.
        return new SpeedSegment(DateParseHelper.packFloats(getBounds().x, getBounds().getBottom() + f), this.height);
    }

    @Override
    public final float childExtent(ScaledSize child, float floatLeft) {
        return Float.intBitsToFloat((int) this.height) / ((this.x + child.getHeight() + floatLeft) - Float.intBitsToFloat((int) this.width));
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(Float.intBitsToFloat((int) this.width) - this.x, DateParseHelper.highFloat(this.width), this.x, this.y);
    }
}
