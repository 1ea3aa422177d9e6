/*
 * A styled shape node with lazily created line and fill styles and a list of child parts. copy
 * clones the node and then gives the clone its own copies of both styles and of each child.
 * Children are re-added through addChild, so each copy is attached to the new node rather than to
 * the original.
 */
package app.render;

import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class StyledNode2 implements Cloneable 
{
    public PropertyHolder lineStyle;
    public StyledNode4 fillStyle;
    public ArrayList children = new ArrayList();

    public final StyledNode2 copy()
    {
        StyledNode2 shape;

        try
        {
            shape = (StyledNode2) clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }

        if (lineStyle != null)
        {
            shape.lineStyle = lineStyle.duplicate();
        }

        if (fillStyle != null)
        {
            shape.fillStyle = fillStyle.copy();
        }

        if (children != null)
        {
            // clone shares the list, so it is replaced first; adding to the shared list would also
            // grow the original's children.
            shape.children = new ArrayList(children.size());

            for (Iterator iterator = children.iterator(); iterator.hasNext();)
            {
                DocumentPart part = (DocumentPart) iterator.next();
                shape.addChild(part.copy());
            }
        }

        return shape;
    }

    public final StyledNode4 getFillStyle()
    {
        if (fillStyle == null)
        {
            fillStyle = new StyledNode4();
        }

        return fillStyle;
    }

    public final PropertyHolder getLineStyle()
    {
        if (lineStyle == null)
        {
            lineStyle = new PropertyHolder();
        }

        return lineStyle;
    }

    public final void addChild(DocumentPart child)
    {
        child.attach(this);
        Helpers.addTo(children, child);
    }
}
