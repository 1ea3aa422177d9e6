package app.render;

import app.core.Rect2;

/**
 * Its coordinates come from the element in thousandths and are divided by 1000. Without an element
 * every getter returns 0.
 */
public final class ElementBox extends LayoutItem {
    public LayoutNode frame;

    @Override
    public final void apply(NodeVisitor2 visitor) {
        // Without an element nothing is visited, not even this box.
        LayoutNode layoutPart = this.element;
        if (layoutPart != null) {
            InlineLayout inline = (InlineLayout) layoutPart;
            visitor.visit2(this);
            LayoutItem.walkElements(visitor, inline.firstChild);
            visitor.visit(this);
        }
    }

    @Override
    public final Rect2 getBounds() {
        // frame must be non-null here. With getX() at 2.5 and frame.width at 4000, the
        // rectangle starts at -2.5 and its third value is 4.0.
        return new Rect2(-getX(), 0.0f, this.frame.getWidth() / 1000.0f, getHeight());
    }

    @Override
    public final float getHeight() {
        // Each getter reads a different element accessor: getHeight reads getHeight2, getWidth reads
        // getWidth, getX reads getLeft2 and getY reads getTop. 1500 becomes 1.5.
        int x;
        if (this.element == null) {
            x = 0;
        } else {
            x = this.element.getHeight2();
        }
        return ((float) x) / 1000.0f;
    }

    @Override
    public final float getWidth() {
        int y;
        if (this.element == null) {
            y = 0;
        } else {
            y = this.element.getWidth();
        }
        return ((float) y) / 1000.0f;
    }

    @Override
    public final float getX() {
        int width;
        if (this.element == null) {
            width = 0;
        } else {
            width = this.element.getLeft2();
        }
        return ((float) width) / 1000.0f;
    }

    @Override
    public final float getY() {
        int height;
        if (this.element == null) {
            height = 0;
        } else {
            height = this.element.getTop();
        }
        return ((float) height) / 1000.0f;
    }

    /**
     * The OLE data of the object the box frames: a shape span holding a picture shape, whose OLE
     * format tells an icon from shown content. A header or footer box, framed by its page, has
     * none.
     */
    public final OleFormat getOleFormat() {
        if (this.frame instanceof LayoutBox4) {
            Node2 node = ((LayoutBox4) this.frame).wrapper.currentNode();
            if (node instanceof PictureShape2) {
                return ((PictureShape2) node).getGeometry2();
            }
        }
        return null;
    }

    public ElementBox(LayoutNode layoutPart, LayoutNode layoutNode) {
        super(layoutPart);
        this.frame = layoutNode;
    }
}
