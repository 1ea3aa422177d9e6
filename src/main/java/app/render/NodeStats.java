package app.render;

public final class NodeStats extends ElementGroup
{
    // Counts the visible, non-anchored shapes and tracks the highest visible shape id, recursing into groups.
    public static void collectStats(ElementGroup group, Canvas2 stats)
    {
        // Hidden shapes are skipped for both the count and the id; anchored visible shapes still
        // raise maxShapeId.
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
                    stats.maxShapeId = Math.max(stats.maxShapeId, shape.shapeId);
            }
            // This check is separate from the shape check, so a child that is both gets counted
            // and then descended into.
            if (child instanceof ElementGroup)
                collectStats((ElementGroup)child, stats);
        }
    }

    public int maxDepth;

    public NodeStats()
    {
        super(61442);
    }

    public final ReferenceHolder getReferenceHolder()
    {
        Object holder = findChild(ReferenceHolder.class);
        return (ReferenceHolder)holder;
    }

    public final Canvas2 getCanvas()
    {
        Object canvas = findChild(Canvas2.class);
        return (Canvas2)canvas;
    }
}
