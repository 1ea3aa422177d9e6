/*
 * Answers queries over a diagram data model by linear scans of its cells and connections, each
 * returning the first match or null. depthOf chains these lookups, climbing from a point to its
 * parent until it reaches the point of type 1, which documentPoint also finds.
 */
package app.render;

import java.util.Iterator;

public final class ModelLookup
{
    public BoxLayoutData document;
    public ModelLookup(BoxLayoutData document)
    {
        this.document = document;
    }

    /**
     * Type 0 accepts every se, each other listed type needs one exact se, and unlisted types
     * accept none; isCompatible(2, 1) is true while isCompatible(2, 2) is false.
     */
    public static boolean isCompatible(int type,int se)
    {
        switch(type)
        {
            case 3:
                return se == 2;
            case 4:
                return se == 2;
            case 2:
                return se == 1;

            case 6:
                return se == 2;

            case 1:
                return se == 0;
            case 7:
                return se == 3;
            case 8:
                return se == 4;

            case 9:
                return se == 5;

            case 0:
                return true;
            default:
                return false;
        }
    }

    /**
     * Linear scan of qtRows that returns the first row whose modelId (top) equals key, or null when no
     * row does.
     */
    public final ShapeStyle3 findConnectionByKey(AbstractNodeBase key)
    {
        for (ShapeStyle3 connection : document.shapeStyles)
        {
            if (connection.top.equals(key))
            {
                return connection;
            }
        }
        return null;
    }

    public final PresentationPoint findPointByKey(AbstractNodeBase key)
    {
        for (PresentationPoint point : document.cells)
        {
            if (point.modelId.equals(key))
            {
                return point;
            }
        }
        return null;
    }

    /**
     * Only parOf (type 0) rows count, and the match is on the destination end rather than on modelId.
     */
    public final ShapeStyle3 findEntryByCode(AbstractNodeBase key)
    {
        for (ShapeStyle3 connection : document.shapeStyles)
        {
            if (connection.bottom.equals(key) && connection.flags == 0)
            {
                return connection;
            }
        }
        return null;
    }

    public final int depthOf(PresentationPoint point)
    {
        switch (point.nodeType)
        {
            // The document point is the root and has depth 0.
            case 1:

                return 0;
            case 3:
            case 5:

                // Types 3 and 5 climb through the connection keyed by their cxnId, and type 2
                // through the type-0 entry ending at its modelId. Each step adds one, so a type 2
                // point whose entry starts at the document point gets depth 1.
                return depthOf(findPointByKey(findConnectionByKey(point.cxnId).left)) + 1;

            case 2:

                return depthOf(findPointByKey(findEntryByCode(point.modelId).left)) + 1;

            default:
                throw new IllegalStateException("Unexpected point type.");
        }
    }

    public final PresentationPoint documentPoint()
    {
            Iterator<PresentationPoint> iterator = java.util.Arrays.asList(document.cells).iterator();

            PresentationPoint point;
            do
            {
                // Ends with an exception, not null, when the cells hold no type 1 point.
                if (!iterator.hasNext())
                {
                    throw new IllegalStateException("No document point in data model.");
                }
                point = iterator.next();
            }
            while (point.nodeType != 1);

            return point;

    }
}
