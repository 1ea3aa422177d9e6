/*
 * Aligns a rectangle to the bottom first, then to the right, passing the same type to both steps.
 */
package app.render;

import app.core.Rect2;

public final class RectShifter extends RectAlignment {

    @Override
    public final Rect2 position(Rect2 bool, long type) {
        return RectAlignment.positionRightAligned(RectAlignment.positionBottomAligned(bool, type), type);
    }
}
