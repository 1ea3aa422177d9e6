/*
 * Turns layout nodes into items handed to a NodeVisitor2, converting each node's thousandth-unit
 * geometry to floats. walkElements follows a chain of nodes, making a LineLayout2 or BranchLayout
 * for each and continuing from the item's nextItem. layoutShapes builds, for each shape, an item
 * with a transform and, for one type, padded bounds; it visits that item, resets the shape's
 * layout, then visits the blocks from the shape's node up to its parent's next sibling, each with
 * a packed position, and finally calls onStart.
 */
package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

/**
 * Wraps one layout part for a visitor. X and y overrides, once set, take precedence over
 * the element's values.
 */
public class LayoutItem {
    public LayoutNode element;
    public Object yOverride;
    public Object xOverride;
    /**
     * Every item's bounds starts as this one shared Rect2; only layoutShapes replaces it, and only
     * for type 21537 shapes.
     */
    public static Rect2 defaultBounds = new Rect2(-1584.0f, -1584.0f, 3168.0f, 3168.0f);
    public Rect2 bounds = defaultBounds;
    /**
     * walkElements continues from this after apply, and a null value ends the walk.
     */
    public LayoutNode nextItem;
    public AffineTransform path;

    public static void walkElements(NodeVisitor2 visitor2, LayoutNode node) {
        LayoutItem item;
        while (node != null) {
            // A flagged node may be replaced by its parent's nextNode; a different node restarts
            // the loop without a visit, while getting the same node back visits it.
            LayoutNode resolved = ChartWriter.hasFlag(node) ? ((LayoutNode2) node.getParent2()).nextNode(node) : node;
            if (resolved != node) {
                node = resolved;
            } else {
                // Flag value 32 yields a LineLayout2 and any other value a BranchLayout, the same
                // split layoutShapes uses.
                if (node.getFlags() != 32) {
                    item = new BranchLayout(node);
                } else {
                    item = new LineLayout2(node);
                }
                item.apply(visitor2);
                node = item.nextItem;
            }
        }
    }

    public static void layoutShapes(NodeVisitor2 visitor2, Iterable shapes) {
        float adjust;
        if (shapes == null) {
            return;
        }
        for (LayoutNode7 shape : (Iterable<LayoutNode7>) shapes) {
            // Detached shapes and type code 25604 are skipped entirely: no visit and no onStart.
            if (!shape.isDetached() && shape.getTypeCode() != 25604) {
                LayoutItem item = new LayoutItem(shape.node);
                item.path = new AffineTransform();
                Rect2 shapeRect = DateParseHelper.scaleDown(shape.ensureBounds().bounds);
                // shadowType 1, 3 and 5 count as vertical. Type 3 turns by -90 and the other two
                // by 90; a +90 turn is paired with a shift by the shape's width, a -90 turn with a
                // shift by its height, and the move to the shape's top-left is added last.
                boolean vertical = shape.style.shadowType == 1 || shape.style.shadowType == 3 || shape.style.shadowType == 5;
                float rotationStep = 0.0f;
                if (vertical) {
                    rotationStep = shape.style.shadowType == 3 ? -90 : 90;
                    item.path.preRotate(rotationStep, 1);
                    if (rotationStep > 0.0f) {
                        item.path.preTranslate(shapeRect.width, 0.0f, 1);
                    } else {
                        item.path.preTranslate(0.0f, shapeRect.height, 1);
                    }
                }
                item.path.preTranslate(shapeRect.left, shapeRect.top, 1);
                if (shape.getTypeCode() == 21537) {
                    boolean vertical2 = shape.style.shadowType == 1 || shape.style.shadowType == 3 || shape.style.shadowType == 5;
                    // Integer.MIN_VALUE in lastMeasure means no measure, giving no adjustment;
                    // otherwise the value is in thousandths, so 1500 becomes 1.5.
                    if (shape.lastMeasure == Integer.MIN_VALUE) {
                        adjust = 0.0f;
                    } else {
                        adjust = shape.lastMeasure / 1000.0f;
                    }
                    Rect2 baseline = DateParseHelper.scaleDown(shape.ensureBounds().bounds);
                    Rect2 offsetBounds = DateParseHelper.scaleDown(shape.getAdjustedBounds().bounds);
                    float leftAdjust = 0.0f;
                    float rightAdjust = 0.0f;
                    // For vertical shapes both rectangles are mapped through the transform built
                    // so far and widened by the FlowLayout2 offsets, so such a shape must be a
                    // FlowLayout2.
                    if (vertical2) {
                        baseline = item.path.mapBounds(baseline);
                        offsetBounds = item.path.mapBounds(offsetBounds);
                        leftAdjust = ((FlowLayout2) shape).leftOffset / 1000.0f;
                        rightAdjust = ((FlowLayout2) shape).topOffset / 1000.0f;
                    }
                    // Bounds are relative to the shape's own rectangle, padded by 0.4 left and
                    // right and 0.6 top and bottom, with adjust moving y; an offset left of 10
                    // against a base left of 8 with width 100 gives x 1.6 and width 100.8.
                    item.bounds = new Rect2(offsetBounds.left - baseline.left - leftAdjust - 0.4f,
                            offsetBounds.top - baseline.top + adjust - 0.6f, offsetBounds.width + leftAdjust + rightAdjust + 0.8f, offsetBounds.height + 1.2f);
                }
                visitor2.visit(item);
                // The shape is visited before its parent's and its own layouts are reset and
                // before its parts are walked.
                shape.parentNode.resetLayout();
                shape.node.resetLayout();
                // Parts run from shape.node up to, but not including, the parent's next sibling.
                AbstractBlock stop = ((AbstractBlock) shape.parentNode).getNextSibling2();
                AbstractBlock node = (AbstractBlock) shape.node;
                while (node != stop) {
                    // The position is packed from the node's left and top before node moves on.
                    long boundsChange = DateParseHelper.packFixedPoint(Strings.packIntPair(node.left, node.top));
                    int typeCode = shape.getTypeCode();
                    LayoutItem partItem;
                    // Type 21595 gives a single BranchLayout and ends the walk by jumping to stop.
                    if (typeCode != 21595) {
                        if (typeCode == 25604) {
                            throw new IllegalStateException();
                        }
                        AbstractBlock last;
                        // Other types consume a whole group per item: a line resumes after its
                        // owner's last child, a block after the block at lastChild3 of its owner's
                        // parent's lastChild.
                        if (node.getFlags() == 32) {
                            partItem = new LineLayout2(node);
                            last = (AbstractBlock) node.getOwner().getLastChild();
                        } else {
                            partItem = new BranchLayout(node);
                            last = (BlockLayoutNode) ((FlowBoxNode) ((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) node).getOwner()).parent).lastChild).lastChild3;
                        }
                        node = last.getNextSibling2();
                    } else {
                        partItem = new BranchLayout(node);
                        node = stop;
                    }
                    // The packed position becomes the item's x and y overrides before it is
                    // visited.
                    partItem.setPosition(boundsChange);
                    partItem.apply(visitor2);
                }
                // onStart is called once per shape, after all of its parts.
                visitor2.onStart();
            }
        }
    }

    public LayoutItem(LayoutNode element) {
        this.element = element;
    }

    public void apply(NodeVisitor2 visitor2) {
        accept(visitor2);
    }

    /**
     * The visit of an item that names it accept; apply hands the visitor on to it.
     */
    public void accept(NodeVisitor2 visitor) {
    }

    /**
     * An item is drawn while its element still stands in a layout.
     */
    public boolean isValid() {
        return this.element != null && this.element.getParent2() != null;
    }

    /**
     * Without an override, x comes from the element's getLeft2, in thousandths.
     */
    public float getX() {
        if (this.xOverride != null) {
            return ((Float) this.xOverride).floatValue();
        }
        return this.element.getLeft2() / 1000.0f;
    }

    /**
     * Height and width have no override and always read the element, in thousandths.
     */
    public float getHeight() {
        return this.element.getHeight2() / 1000.0f;
    }

    public float getY() {
        if (this.yOverride != null) {
            return ((Float) this.yOverride).floatValue();
        }
        return this.element.getTop() / 1000.0f;
    }

    public float getWidth() {
        return this.element.getWidth() / 1000.0f;
    }

    /**
     * The value is boxed into a Float, which getY and getX unbox once set.
     */
    public final void setY(float value) {
        this.yOverride = Float.valueOf(value);
    }

    public final void setX(float value) {
        this.xOverride = Float.valueOf(value);
    }

    /**
     * Goes through getX and getY, so any overrides are what gets packed.
     */
    public long packPosition() {
        return DateParseHelper.packFloats(getX(), getY());
    }

    // The block edges as the paragraph renderer reads them into a Rect2 (x, y, width, height):
    // getItemWidth and getItemHeight give the extent, getWidth and getHeight.
    public final float getLeft() {
        return getX();
    }

    public final float getTop() {
        return getY();
    }

    public final float getItemWidth() {
        return getWidth();
    }

    public final float getItemHeight() {
        return getHeight();
    }

    /**
     * The low 32 bits are read as x and the high half as y.
     */
    public void setPosition(long positionBits) {
        setX(Float.intBitsToFloat((int) positionBits));
        setY(DateParseHelper.highFloat(positionBits));
    }

    public Rect2 getBounds() {
        return this.bounds;
    }

    /**
     * Arguments are passed in the order x, y, width, height.
     */
    public final Rect2 getRect() {
        return new Rect2(getX(), getY(), getWidth(), getHeight());
    }
}
