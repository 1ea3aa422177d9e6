/*
 * An Alignment whose long conversions both go through adjustPosition, which rebuilds a packed long
 * from its high float and from the float bits of its low 32 bits. getCell maps x values 0, 1 and 2
 * to a vertical-centre, an identity and an offset transform, ignores y and rejects any other x.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.Rect2;

public final class LayoutFactory extends Alignment
{
    public static long adjustPosition(final long currentPoint) {
        return Strings.packFloats(Strings.highFloat(currentPoint), Float.intBitsToFloat((int)currentPoint));
    }

    @Override
    public final long toLong(final long value) {
        return adjustPosition(value);
    }

    @Override
    public final long fromLong(final long value) {
        return adjustPosition(value);
    }

    @Override
    public final ValueTransform getCell(final int x, final int y) {
        switch (x) {
            case 0: {
                return new VerticalCenterLayout();
            }
            case 1: {
                return new IdentityTransform2();
            }
            case 2: {
                return new OffsetTransform();
            }
            default: {
                throw new IllegalStateException("Unexpected node alignment.");
            }
        }
    }

    @Override
    public final Rect2 transform(final Rect2 rect) {
        // The size half is repacked through DateParseHelper.packFloats and the position through adjustPosition.
        final long size = rect.getSize();
        return new Rect2(DateParseHelper.packFloats(DateParseHelper.highFloat(size), Float.intBitsToFloat((int)size)), adjustPosition(rect.getLocation()));
    }
}
