package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;

/**
 * An embedded object placed on a page: the layout part that holds it and the node of the object
 * itself.
 */
public final class ObjectElement extends LayoutItem {
    public LayoutNode node;

    public ObjectElement(LayoutNode element, LayoutNode node) {
        super(element);
        this.node = node;
    }

    /**
     * The position of the object, x in the low and y in the high 32 bits as packed floats.
     */
    public final long getOffset() {
        return DateParseHelper.packFloats(getX(), getY());
    }

    /**
     * The object's own area, measured from its offset; nothing outside it is drawn.
     */
    public final Rect2 getClipPath() {
        return new Rect2(0.0F, 0.0F, getWidth(), getHeight());
    }
}
