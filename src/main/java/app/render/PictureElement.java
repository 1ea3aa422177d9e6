package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.Rect2;

/**
 * A picture placed on a page: the layout part that holds the image (its type tells floating
 * shapes, 256, 512 and 8192, from inline pictures), where it sits, and the transform the picture
 * itself carries, if any.
 */
public final class PictureElement extends LayoutItem {
    public LayoutNode node;
    public AffineTransform transform;

    public PictureElement(LayoutNode element, LayoutNode node, AffineTransform transform) {
        super(element);
        this.node = node;
        this.transform = transform;
    }

    /**
     * The position of the picture, x in the low and y in the high 32 bits as packed floats.
     */
    public final long getOffset() {
        return DateParseHelper.packFloats(getX(), getY());
    }

    /**
     * The picture's own area, measured from its offset; nothing outside it is drawn.
     */
    public final Rect2 getClipPath() {
        return new Rect2(0.0F, 0.0F, getWidth(), getHeight());
    }
}
