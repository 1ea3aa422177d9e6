package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

public abstract class RectAlignment {
    public static final AttributeSet2 cornerKeys = new AttributeSet2(
        "tL", "tR", "bL", "bR"
    );

    // Mirrors the y position of the rectangle within the given extent.
    public static Rect2 positionRightAligned(Rect2 rect, long maxExtent) {
        float y = rect.y;
        float size = Strings.unpackHighFloat(rect.getSize());
        float v = Strings.unpackHighFloat(maxExtent) - y - size;
        return new Rect2(DateParseHelper.packFloats(rect.x, v), rect.getSize());
    }

    // Mirrors the x position of the rectangle within the given extent.
    public static Rect2 positionBottomAligned(Rect2 rect, long maxExtent) {
        // Reads the low half of the packed size and extent. With x 10, size 20 and extent 100 the
        // new x is 70.
        float x = rect.x;
        float size = Float.intBitsToFloat((int) rect.getSize());
        float v = Float.intBitsToFloat((int) maxExtent) - x - size;
        return new Rect2(DateParseHelper.packFloats(v, rect.y), rect.getSize());
    }

    public abstract Rect2 position(Rect2 size, long maxExtent);
}
