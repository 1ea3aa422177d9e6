/*
 * Stacks children in a row. The inherited width and height fields each pack two floats, read
 * through the low 32 bits with intBitsToFloat and through highFloat. x is the running offset and y
 * the largest child width.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

public final class SpeedSegment extends FloatBoundedShape
{
    @Override
    public final float measureChild(ScaledSize child)
    {
        // Always 0, whatever the child.
        return 0.0f;
    }

    @Override
    public final void addChild(ScaledSize child)
    {
        // Places the child at the low start value plus the current offset, on the start's high
        // value.
        child.scale = DateParseHelper.packFloats
            (Float.intBitsToFloat((int)width)
             + x, DateParseHelper.highFloat(width));

        Strings.addItem(children, child);

        // For example, from x 0 and y 0, a child of height 10 and width 5 gives x 10 and y 5; then
        // one of height 4 and width 8 gives x 14 and y 8.
        x = x
            + child.getHeight();

        // y tracks the largest child width, not height.
        y = Math.max(y, child.getWidth());
    }

    @Override
    public final float childExtent(ScaledSize child, float x)
    {
        // Divides height's low float by the offset the child would reach, its start plus x plus
        // its height; the x parameter is not used.
        float endX = Float.intBitsToFloat((int)height);
        float startX = Float.intBitsToFloat((int)width)
            + this.x;

        return endX / (startX + child.getHeight());
    }

    @Override
    public final LayoutBox5 split(boolean first, float height)
    {
        // Both pieces start at the bottom plus the given height and keep this.height. The first is
        // a LineLayoutRun at the right edge, the second a new SpeedSegment at the left edge.
        return first
            ? new LineLayoutRun
                (
                    DateParseHelper.packFloats(getBounds().getRight(), getBounds().getBottom() + height),
                    this.height
                )
            : new SpeedSegment
                (
                    DateParseHelper.packFloats(getBounds().left, getBounds().getBottom() + height),
                    this.height
                );
    }

    @Override
    public final boolean fits(ScaledSize box, float height)
    {
        float width = DateParseHelper.highFloat(this.width);
        // A box fits when both approximate limits hold: width's high float plus the box width
        // against height's high float, and the low start plus x plus the box height against
        // height's low float.
        return (ChartWriter.isApproxLessOrEqual(
                    width
                    + box.getWidth(), Strings.unpackHighFloat(this.height)
                ))
            && (ChartWriter.isApproxLessOrEqual
                (
                    Float.intBitsToFloat((int)this.width)
                    + x
                    + box.getHeight(), Float.intBitsToFloat((int)this.height)
                ));
    }

    @Override
    public final Rect2 getBounds()
    {
        // The origin is the start (width), and the size is the cursor (x) and y.
        return new Rect2(width, Strings.packFloatPair(x, y));
    }

    public SpeedSegment(long startPos, long endPos)
    {
        super(startPos, endPos);
    }
}
