package app.render;

import app.core.AffineTransform;
import java.util.ArrayList;

/**
 * One page as the renderer walks it: the page box of the layout, the document it belongs to,
 * and the revision marks and comments shown in its margin as balloons.
 */
public final class PageElement extends LayoutItem {
    /**
     * The page box (a PageLayoutBox).
     */
    public LayoutNode node;
    public Document2 document;
    /**
     * The page border, computed on first use by the renderer.
     */
    public StyleState border;
    /**
     * Set when the page is scaled down to make room for the balloon column.
     */
    public AffineTransform transform;
    /**
     * The revision marks (MarkGroup) that reach this page.
     */
    public ArrayList markGroups = new ArrayList();
    /**
     * The balloons (LayoutMetrics2) of the page's marks and comments, in the margin column.
     */
    public ArrayList balloons = new ArrayList();
    public int commentCount;

    public PageElement(LayoutNode node, Document2 document) {
        super(node);
        this.node = node;
        this.document = document;
    }

    /**
     * True when revision marks reach the page; with inBalloons only when some of them are shown
     * as balloons.
     */
    public final boolean hasMarks(boolean inBalloons) {
        return inBalloons ? !this.balloons.isEmpty() && !this.markGroups.isEmpty() : !this.markGroups.isEmpty();
    }

    public final boolean hasComments() {
        return this.commentCount > 0;
    }

    public final ArrayList getMarkGroups() {
        return this.markGroups;
    }

    public final ArrayList getBalloons() {
        return this.balloons;
    }

    /**
     * Enters the page, walks the layout parts of its body in order, and leaves it.
     */
    public final void accept(NodeVisitor2 visitor) {
        visitor.enterPage(this);
        LayoutItem.walkElements(visitor, ((ParentNode2) this.node).firstChild);
        visitor.exitPage(this);
    }
}
