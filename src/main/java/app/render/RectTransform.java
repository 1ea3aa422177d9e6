package app.render;

import app.core.Rect2;

public final class RectTransform extends NodeLayoutBase {


    /**
     * y is bounds.getBottom() minus top minus height; for example, getBottom() 100, top 10 and height 20 give
     * 70.
     */
    @Override
    public final Rect2 adjustBounds(float top, float left, float height, float width, Rect2 bounds) {
        // the vertical position is measured down from the top of the bounds
        return new Rect2(bounds.x + left,
                bounds.getBottom() - top - height, width, height);
    }
}
