/*
 * Positions a rectangle of the packed extent bottom-aligned against the anchor by delegating to
 * RectAlignment.positionBottomAligned.
 */
package app.render;

import app.core.Rect2;

public final class PointShiftAdjuster extends RectAlignment {
    @Override
    public final Rect2 position(Rect2 anchorRect, long extentPacked) {
        return RectAlignment.positionBottomAligned(anchorRect, extentPacked);
    }
}
