/*
 * Moves the rectangle by dx and dy and replaces its size with offsetWidth and offsetHeight.
 */
package app.render;

import app.core.Rect2;

// base type: FloatNodeLayout
public final class RectOffsetTransform extends FloatNodeLayout {
    @Override
    public final Rect2 adjustBounds(float dx, float dy, float offsetWidth, float offsetHeight, Rect2 r) {
        return new Rect2(r.left + dx, r.top + dy, offsetWidth, offsetHeight);
    }
}
