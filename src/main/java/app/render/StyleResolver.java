package app.render;

import app.core.CopyableOperation;
import app.core.DrColor;

public class StyleResolver extends LayoutNode2
{
    public LayoutBox4 textNode;

    public int depth;
    public DrColor fillColor = DrColor.transparent;
    // Set once the layout engine has laid the frame out.
    public boolean laidOut;
    // The frame's bounds as getAps builds them on first request.
    public CopyableOperation aps;

    public StyleResolver(LayoutBox4 containingTextNode)
    {
        textNode = containingTextNode;
    }

    @Override
    public final int getLeft2()
    {
        return 0;
    }

    @Override
    public final int getTop()
    {
        return 0;
    }

    @Override
    public final int getFlags()
    {
        return 2048;
    }

    /**
     * The next box of the text box's chain, which takes the text this frame leaves over.
     */
    @Override
    public final LayoutBox4 getLinkedFrame()
    {
        return textNode.linkedTo;
    }

    @Override
    public final LayoutNode findAncestor(int kind)
    {
        // This node's own chain is searched first. The containing text node is asked only when
        // that search finds nothing.
        LayoutNode foundInSelf = super.findAncestor(kind);
        return foundInSelf == null ? textNode.findAncestor(kind) : foundInSelf;
    }

    @Override
    public final void removeChild(LayoutNode child, boolean alsoDetach)
    {
        // alsoDetach is ignored and the base call always receives false.
        super.removeChild(child, false);
    }

    @Override
    public final CopyableOperation getAps()
    {
        // Built on the first request and cached in aps. Later calls return the same object.
        if (aps == null)
        {
            aps = ChartWriter.createBoundsRect(this, true);
        }
        return aps;
    }
}
