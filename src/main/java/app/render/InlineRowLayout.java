package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class InlineRowLayout extends LengthAdjuster
{
    @Override
    public final void resize(final float size) {
        // Shifts by half the free space. For example, size 100 with position 60 shifts by 20.
        super.shift((size - super.position) / 2.0f);
    }

    @Override
    public final void addChild(final ScaledSize scaledSize) {
        // The child starts at the layout's x plus position, at the layout's y. Position then grows
        // by the child's height, and crossExtent keeps the widest child.
        scaledSize.scale = DateParseHelper.packFloats(Float.intBitsToFloat((int)super.packedStart) + super.position, DateParseHelper.highFloat(super.packedStart));
        Strings.addTo(super.children, scaledSize);
        super.position += scaledSize.getHeight();
        super.crossExtent = Math.max(super.crossExtent, scaledSize.getWidth());
    }

    @Override
    public final LayoutBox5 split(final boolean flow, final float offset) {
        LayoutBox5 layout;
        if (flow) {
            // The continuation starts at x 0, below the current bounds plus offset, and keeps the
            // same end.
            layout = new FlowLayout(DateParseHelper.packFloats(0.0f, super.getBounds().bottom() + offset), super.packedEnd);
        }
        else {
            layout = new InlineRowLayout(DateParseHelper.packFloats(0.0f, super.getBounds().bottom() + offset), super.packedEnd);
        }
        return layout;
    }

    public InlineRowLayout(final long start, final long end) {
        super(start, end);
    }
}
