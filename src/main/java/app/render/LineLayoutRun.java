package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

/**
 * Children stack toward decreasing x from the low float of startBits. offset is the total child
 * height so far, and maxExtent is the widest child.
 */
public final class LineLayoutRun extends FloatBoundedShape {
    public LineLayoutRun(long start, long end) {
        super(start, end);
    }

    @Override
    public final float measureChild(ScaledSize child) {
        float curBottom = child.getHeight() + this.offset;
        float endEdge = Float.intBitsToFloat((int) this.startBits);
        if (endEdge >= curBottom) {
            return 0.0f;
        }
        return curBottom - endEdge;
    }

    @Override
    public final void addChild(ScaledSize child) {
        float intBitsToFloat = Float.intBitsToFloat((int) this.startBits);
        float f = this.offset;
        // The child is placed at start minus offset minus its height, e.g. 100 - 20 - 30 = 50; the
        // top is the high float of startBits.
        child.scale = DateParseHelper.packFloats((intBitsToFloat - f) - child.getHeight(), DateParseHelper.highFloat(this.startBits));
        Strings.addToList(super.children, child);
        this.offset += child.getHeight();
        this.maxExtent = Math.max(this.maxExtent, child.getWidth());
    }

    @Override
    public final boolean fits(ScaledSize child, float f) {
        float endFloat = Float.intBitsToFloat((int) this.endBits) - f;
        float startX = DateParseHelper.highFloat(this.startBits);
        if (!ChartWriter.isApproxLessOrEqual(child.getWidth() + startX, Strings.highBitsToFloat(this.endBits))) {
            return false;
        }
        if (!ChartWriter.isApproxLessOrEqual(this.offset + child.getHeight(), endFloat + Float.intBitsToFloat((int) this.startBits))) {
            return false;
        }
        return true;
    }

    @Override
    public final LayoutBox5 split(boolean z, float f) {
        // The continuation starts f below the current bounds and keeps the same end.
        return new SpeedSegment(DateParseHelper.packFloats(getBounds().x, getBounds().getBottom() + f), this.endBits);
    }

    @Override
    public final float childExtent(ScaledSize child, float floatLeft) {
        return Float.intBitsToFloat((int) this.endBits) / ((this.offset + child.getHeight() + floatLeft) - Float.intBitsToFloat((int) this.startBits));
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(Float.intBitsToFloat((int) this.startBits) - this.offset, DateParseHelper.highFloat(this.startBits), this.offset, this.maxExtent);
    }
}
