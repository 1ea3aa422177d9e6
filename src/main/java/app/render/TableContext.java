package app.render;

import java.util.ArrayList;

/**
 * Contains table information for the current layout node.
 */
public final class TableContext
{

    // Layout walker providing the current node.
    public LayoutWalker owner;

    public int index;

    public ArrayList items;

    public FrameLayouter layout;

    public ArrayList children;

    public final int getColumnCount()
    {
        // Zero when the current node has no top edge; otherwise the layout measures it.
        return this.getDocument().topEdge == null ? 0 : this.layout.measureTotal();
    }

    public final Node4 getDocument()
    {
        // Assumes the walker's current node is a Node4; any other node fails the cast.
        return (Node4)this.owner.currentPart;
    }
}
