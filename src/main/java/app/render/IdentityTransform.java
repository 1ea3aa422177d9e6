/*
 * Leaves positioning as is, returning the same rectangle and ignoring params.
 */
package app.render;

import app.core.Rect2;

// base type: RectAlignment
public final class IdentityTransform extends RectAlignment {
    @Override
    public final Rect2 position(Rect2 rect, long params) {
        return rect;
    }
}
