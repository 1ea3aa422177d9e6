/*
 * Offsets old by (y, x) and swaps width and height; old at (10, 20) with x 1, y 2, width 30,
 * height 40 gives (12, 21, 40, 30).
 */
package app.render;

import app.core.Rect2;

public final class RectTransform2 extends NodeLayoutBase {

    @Override
    public final Rect2 adjustBounds(float x, float y, float width, float height, Rect2 old) {
        return new Rect2(old.x + y, old.y + x, height, width);
    }
}
