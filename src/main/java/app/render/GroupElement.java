package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;

/**
 * A group of shapes placed on a page: the layout part that holds it, the node of the group itself,
 * the area its content is clipped to and the origin of the enclosing group, which the renderer
 * records while the group is open.
 */
public final class GroupElement extends LayoutItem {
    public LayoutNode node;
    public Rect2 clipPath;
    public long origin;

    /**
     * The clip is the group's own area, measured from its offset.
     */
    public GroupElement(LayoutNode element, LayoutNode node) {
        super(element);
        this.node = node;
        this.clipPath = new Rect2(0.0F, 0.0F, getWidth(), getHeight());
    }

    /**
     * The position of the group, x in the low and y in the high 32 bits as packed floats.
     */
    public final long getOffset() {
        return DateParseHelper.packFloats(getX(), getY());
    }
}
