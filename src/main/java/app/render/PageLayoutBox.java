package app.render;

/**
 * A page of the document layout. Its children are the body's frames; the header and footer are
 * laid out for it apart from them. Lengths are in thousandths of a point, measured from the
 * page's top left corner.
 */
public class PageLayoutBox extends ParentNode2 {
    public LayoutNode header;
    public LayoutNode footer;
    /**
     * Floating shapes anchored on this page, or null when there are none.
     */
    public ParentNode2 floaters;
    /**
     * The page's number in the document, counted from 0.
     */
    public int index;
    public int width;
    public int height;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public boolean laidOut;
    public boolean enabled = true;

    /**
     * Pages carry flag 1.
     */
    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight2() {
        return this.height;
    }

    @Override
    public void setHeight2(int height) {
        this.height = height;
    }

    /**
     * Any change sends the page back to the paginator; the request never aborts.
     */
    @Override
    public boolean markDirty(int reason) {
        this.laidOut = false;
        return false;
    }

    @Override
    public boolean isAttached() {
        return this.getParent2() != null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The page's index, which the renderer hands on with the page size.
     */
    public final int getScale() {
        return this.index;
    }

    /**
     * The right edge of the body.
     */
    public final int getRight() {
        return this.width - this.marginRight;
    }

    /**
     * The top of the body, or of the header when withHeader is set and the header starts higher.
     */
    public final int getTop(boolean withHeader) {
        if (withHeader && this.header != null) {
            return Math.min(this.marginTop, this.header.getTop());
        }
        return this.marginTop;
    }

    /**
     * The bottom of the body, or of the footer when withFooter is set and the footer ends lower.
     */
    public final int getBottom(boolean withFooter) {
        int bottom = this.height - this.marginBottom;
        if (withFooter && this.footer != null) {
            return Math.max(bottom, this.footer.getTop() + this.footer.getHeight2());
        }
        return bottom;
    }

    /**
     * The floating shapes of the page. The list is made by the layout as shapes are placed, so
     * create has no effect on a page that has none.
     */
    public final ParentNode2 getProperties(boolean create) {
        return this.floaters;
    }
}
