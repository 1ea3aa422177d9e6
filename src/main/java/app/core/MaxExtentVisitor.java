package app.core;

import doc.util.Strings;

/**
 * Walks drawing nodes and records the largest absolute value of their coordinates and sizes. Every
 * value goes into maxAbsX. Values met inside nested children, where inBody is true, also go into
 * maxAbsY through includeValueY. count tallies nodes, but several node kinds are counted only
 * outside nested bodies. nestedCount counts top-level containers, and lookupCount counts path
 * elements.
 */
public final class MaxExtentVisitor extends AbstractRenderer {

    public float maxAbsX;
    public float maxAbsY;
    public int count;
    public int nestedCount;
    public boolean inBody;
    public int lookupCount;

    public final void includeBounds(Rect2 rect)
    {
        includeFloat(rect.top);
        includeFloat(rect.left);
        includeFloat(rect.getRight());
        includeFloat(rect.getBottom());
    }

    @Override
    public final void visitPackedVector4(PackedVector4 node)
    {
        // Inside a nested body this node adds to the extents but not to count.
        if (!inBody) {
            count++;
        }
        includeLong(node.comp1);
        includeLong(node.comp2);
        includeLong(node.comp3);
        includeLong(node.comp0);
        if (inBody) {
            includeValueY(node.comp1);
            includeValueY(node.comp2);
            includeValueY(node.comp0);
            includeValueY(node.comp3);
        }
    }

    @Override
    public final void visitCloneableDictionary(CloneableDictionary node)
    {
        count++;
        IdReference entry = node.entry;
        if (entry != null) {
            includeBounds(entry.type);
        }
        // The dictionary's own bounds are counted at the current level, and its value's children
        // are visited with inBody set.
        visitChildren(node.value);
    }

    @Override
    public final void visitPackedSize(PackedSize node)
    {
        count++;
    }

    @Override
    public final void visitTimedEdge(TimedEdge node)
    {
        count++;
        includeBounds(node.geometry);
    }

    @Override
    public final void visitObjectRef(ObjectRef node)
    {
        count++;
        includeLong(node.objectNumber);
    }

    @Override
    public final void visitPathCommand(PathCommand node)
    {
        count++;
        includeBounds(node.geometry);
    }

    @Override
    public final void visitContainerNode2(ContainerNode2 node)
    {
        if (!inBody) {
            count++;
            nestedCount++;
        }
        StrokeStyle2 effects = node.properties;
        if (effects != null) {
            includeFloat(effects.opacity);
        }
        Brush brush = node.attributes;
        // Type 3 is cast to a rectangle shape and type 4 to an object list. Other brush types add
        // nothing.
        if (brush != null && brush instanceof AbstractPaintState) {
            int brushType = brush.type;
            if (brushType == 3) {
                includeBounds(((RectangleShape) brush).rectangle);
            } else if (brushType == 4) {
                ObjectArrayNode list = (ObjectArrayNode) brush;
                includeLong(list.offset);
                // The owner is visited with the current inBody value, not as a nested child.
                list.owner.accept(this);
            }
        }
        visitChildren(node.nextSibling);
    }

    @Override
    public final void visitPathShape(PathShape node)
    {
        if (!inBody) {
            count++;
        }
        // Every packed point adds both its halves to maxAbsX. Inside a body they also add to
        // maxAbsY.
        for (int i = 0; i < node.points.size; i++) {
            long vector = node.points.get(i);
            includeLong(vector);
            if (inBody) {
                includeValueY(vector);
            }
        }
    }

    @Override
    public final void visitPathElement(LayerNode node)
    {
        count++;
        lookupCount++;
        includeLong(node.position);
        long slot = node.size;
        // The low 32 bits of size are read as float bits, and the high half is read through
        // upperHalfAsFloat.
        includeFloat(Float.intBitsToFloat((int) slot));
        includeFloat(Strings.upperHalfAsFloat(slot));
    }

    @Override
    public final void visitGroupNode(GroupNode node)
    {
        count++;
        includeBounds(node.geometry);
    }

    @Override
    public final void visitImageElement(ImageElement node)
    {
        count++;
        // Clip children are visited first, with inBody set. The position and size then split into
        // two floats each, as in visitPathElement.
        visitChildren(node.clip);
        includeLong(node.position);
        long pointEntry = node.size;
        includeFloat(Float.intBitsToFloat((int) pointEntry));
        includeFloat(Strings.upperHalfAsFloat(pointEntry));
    }

    @Override
    public final void visitPdfName(PdfName node)
    {
        count++;
        includeLong(node.id);
    }

    @Override
    public final boolean visitIndexedNode(IndexedNode node)
    {
        count++;
        // Always returns true after counting.
        return true;
    }

    @Override
    public final void visitTextCommand(TextCommand node)
    {
        count++;
        includeBounds(node.geometry);
    }

    @Override
    public final void visitPathBuilder(PathBuilder node)
    {
        if (!inBody) {
            count++;
        }
    }

    // Visits nested nodes with inBody set, so their values are also tracked in maxAbsY.
    public final void visitChildren(ContainerNode2 parent)
    {
        if (parent == null) {
            return;
        }
        // On exit inBody is restored to the value it had on entry.
        boolean wasInBody = inBody;
        inBody = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            CopyableOperation child = parent.getChild(i);
            // applyTo dispatches back into the matching visit method of this visitor.
            child.applyTo(this);
        }
        inBody = wasInBody;
    }

    public final void includeFloat(float value)
    {
        // A NaN never raises the maximum, because any comparison with NaN is false. A negative
        // value counts by its magnitude, so -3.5 raises 0 to 3.5.
        if (Math.abs(value) > maxAbsX) {
            maxAbsX = Math.abs(value);
        }
    }

    // A long packs two floats: the low 32 bits and the high 32 bits.
    public final void includeLong(long value)
    {
        // The low half is reinterpreted as raw float bits, and the high half goes through
        // DateParseHelper.highFloat.
        includeFloat(Float.intBitsToFloat((int) value));
        includeFloat(DateParseHelper.highFloat(value));
    }

    /**
     * Splits the long the same way as includeLong but updates only maxAbsY.
     */
    public final void includeValueY(long value)
    {
        float yFloat = Float.intBitsToFloat((int) value);
        if (Math.abs(yFloat) > maxAbsY) {
            maxAbsY = Math.abs(yFloat);
        }
        float yHi = DateParseHelper.highFloat(value);
        if (Math.abs(yHi) > maxAbsY) {
            maxAbsY = Math.abs(yHi);
        }
    }

    public MaxExtentVisitor() {
    }
}
