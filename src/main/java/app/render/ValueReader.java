package app.render;

import app.util.Helpers;
import doc.util.Strings;

public abstract class ValueReader {
    public LayoutBox4 owner;
    public long cachedValue = 0L;

    /**
     * Types 17 and 18 must be DrawingElement instances, wrapped by frameKind with 1 giving NodeWrapper; 33
     * gives NumericConstant; any other type throws IllegalStateException.
     */
    public static ValueReader forNode(Node2 node) {
        int type = node.getNodeType();
        if (type != 17) {
            if (type != 18) {
                if (type == 33) {
                    return new NumericConstant((MathBlock) node);
                }
                throw new IllegalStateException("Unexpected node type.");
            }
        }
        DrawingElement shape = (DrawingElement) node;
        if (shape.kind == 1) {
            return new NodeWrapper(shape);
        }
        return new ShapeWrapper(shape);
    }

    public abstract Node2 currentNode();

    public long computeValue() {
        LayoutBox4 box = owner;
        ShapeLayoutHandler handler = new ShapeLayoutHandler(box);
        handler.layoutShape(box.getOptions());
        return handler.shapeLayout.origin.getSize();
    }

    public boolean isDetached() {
        return false;
    }

    /**
     * Caches the computed value only while the owner is attached; for a transformed DrawingElement with
     * nonzero angle, the pair keeps its first half and rereads the low 32 bits as a float. The
     * owner is always cleared.
     */
    public final void release() {
        Span3 span = owner;
        if (span != null && span.isAttached()) {
            cachedValue = computeValue();
            Node2 node = currentNode();

            DrawingElement shape = node instanceof DrawingElement ? (DrawingElement) node : null;
            if (shape != null) {
                if (shape.isInline() && DocumentWriterHelper.computeRotation(currentNode()) != 0.0f) {
                    cachedValue = Helpers.packPair(Helpers.unpackFirst(cachedValue), Float.intBitsToFloat((int) cachedValue));
                }
            }
        }
        owner = null;
    }

    public abstract boolean isReady();

    public abstract void setOwner(LayoutBox4 owner);

    public abstract double readDouble();

    public abstract double numericValue();

    public abstract String getName();

    public abstract boolean isFlagged();

    public abstract boolean isLocked();

    public abstract boolean isSet();

    public abstract boolean isVisible();

    public abstract boolean isPresent();

    /** A hidden node (isPresent reports it) takes no room in the layout. */
    public final boolean isCollapsed() {
        return isPresent();
    }

    public abstract String getLabel();

    /** The hyperlink address of the shape (getLabel: the shape's property 898). */
    public final String getAddress() {
        return getLabel();
    }

    /** The frame the hyperlink opens in (getName: the shape's property 4120). */
    public final String getTarget() {
        return getName();
    }

    public abstract boolean isEmpty();

    /** The node stands in the line as a character (see isLocked). */
    public final boolean isInlineOnly() {
        return isLocked();
    }

    /** The shape's own rendered flag (DrawingElement.isRendered); a math object has none. */
    public final boolean isRendered() {
        Node2 node = currentNode();
        return node instanceof DrawingElement && ((DrawingElement) node).isRendered();
    }

    /** A math object (node type 33), laid out as a block of its own inside the line. */
    public final boolean isBlockOnly() {
        return currentNode().getNodeType() == 33;
    }

    /**
     * The shape floats behind the text: a wrap type other than in line (4097) with the behind-text
     * flag (954), as ShapeAttributes.computeSize gives its z-order the sign bit.
     */
    public final boolean hasFloat() {
        Node2 node = currentNode();
        if (!(node instanceof DrawingElement)) {
            return false;
        }
        DrawingElement shape = (DrawingElement) node;
        return Strings.toInt(shape.getPropertyValue(4097)) != 0 && Boolean.TRUE.equals(shape.getPropertyValue(954));
    }
}
