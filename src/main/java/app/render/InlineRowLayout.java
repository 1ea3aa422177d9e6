/*
 * Places children one after another along a row. Each child starts at the base point packed in
 * width, shifted by the running x; x then grows by the child's getHeight, and y keeps the largest
 * getWidth. resize shifts everything by half the unused length. split starts a new flow or row
 * layout at x 0, below the current bounds plus offset.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class InlineRowLayout extends LengthAdjuster
{
    @Override
    public final void resize(final float size) {
        // Example: size 100 with x 60 shifts by 20.
        super.offsetBy((size - super.x) / 2.0f);
    }

    @Override
    public final void addChild(final ScaledSize scaledSize) {
        scaledSize.scale = DateParseHelper.packFloats(Float.intBitsToFloat((int)super.width) + super.x, DateParseHelper.highFloat(super.width));
        Strings.addTo(super.children, scaledSize);
        super.x += scaledSize.getHeight();
        super.y = Math.max(super.y, scaledSize.getWidth());
    }

    @Override
    public final LayoutBox5 split(final boolean flow, final float offset) {
        LayoutBox5 layout;
        if (flow) {
            layout = new FlowLayout(DateParseHelper.packFloats(0.0f, super.getBounds().bottom() + offset), super.height);
        }
        else {
            layout = new InlineRowLayout(DateParseHelper.packFloats(0.0f, super.getBounds().bottom() + offset), super.height);
        }
        return layout;
    }

    public InlineRowLayout(final long start, final long end) {
        super(start, end);
    }
}
