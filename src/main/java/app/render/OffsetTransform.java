package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;

/**
 * Aligns a rectangle to the far end of an extent: it moves down by the spare height, so that
 * height 20 within 100 moves down by 80.
 */
public final class OffsetTransform extends ValueTransform {
    @Override
    public final Rect2 transform(Rect2 box, float extent) {
        return new Rect2(DateParseHelper.packFloats(box.left, box.top + extent - box.height), box.getSize());
    }
}
