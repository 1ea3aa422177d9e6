package app.render;

public final class NodeStats extends ElementGroup
{
    // Counts the visible, non-anchored shapes and tracks the highest visible shape id, recursing into groups.
    public static void collectStats(ElementGroup group, ShapeCountRecord stats)
    {
        // Hidden shapes are skipped for both the count and the id; anchored visible shapes still
        // raise spidLast.
        for (int i = 0; i < group.children.size(); ++i)
        {
            // Every child must be a BinaryRecord4, or this cast throws.
            Object child = (BinaryRecord4)group.children.get(i);
            if (child instanceof ShapeRecord3)
            {
                ShapeRecord3 shape = (ShapeRecord3)child;
                if (!shape.isHidden())
                {
                    if (!shape.isAnchored())
                        stats.shapeCount += 1;
                }
                if (!shape.isHidden())
                    stats.spidLast = Math.max(stats.spidLast, shape.shapeId);
            }
            // This check is separate from the shape check, so a child that is both gets counted
            // and then descended into.
            if (child instanceof ElementGroup)
                collectStats((ElementGroup)child, stats);
        }
    }

    public int maxDepth;

    /**
     * The drawing type byte stored before the drawing: 0 for the primary drawings, 1 for the secondary.
     */
    public int drawingType;

    public NodeStats()
    {
        super(61442);
    }

    public final ReferenceHolder getReferenceHolder()
    {
        Object holder = findChild(ReferenceHolder.class);
        return (ReferenceHolder)holder;
    }

    public final ShapeCountRecord getCanvas()
    {
        Object canvas = findChild(ShapeCountRecord.class);
        return (ShapeCountRecord)canvas;
    }
}
