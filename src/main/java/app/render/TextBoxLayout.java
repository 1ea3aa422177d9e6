/*
 * Lays out the text of a box that may be linked to other boxes, then reapplies size, colour and
 * depth to the result. layoutNode looks up a part in nodeMap, measures it against either the whole
 * linked chain or its frame, applies the sizes to the text run, records the content extent in top
 * and height, and returns packState's five-element array. applyState takes that array back, sets
 * the layer's fill colour and dimensions, realigns lines and blocks when the height changed for a
 * matching source, and returns a fresh aps group.
 */
package app.render;

import app.core.Bounds;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;

public final class TextBoxLayout {

    public LayoutBox4 root;

    /**
     * Handed to LayoutBox4.hasRenderable in the constructor; layoutNode looks up LayoutBox4 parts
     * here by their BoundsSource key.
     */
    public HashMap nodeMap = new HashMap<>();

    /**
     * True when the box links to or from another box.
     */
    public boolean hasSiblings;

    /**
     * Largest right edge found by the last measureExtent, divided by 1000; layoutNode uses it as
     * the width, and while it is 0 uses the frame's width instead.
     */
    public float top;

    /**
     * Content height from the last measureExtent; layoutNode never passes a smaller height than
     * this.
     */
    public float height;

    public RenderOptions2 layoutCache = new RenderOptions2();

    public TextBoxLayout(LayoutBox4 box) {
        box.getBaseStyle().getNodeType();
        LayoutBox4.hasRenderable(box, this.nodeMap);
        this.root = box;
        this.hasSiblings = (box.linkedTo != null) || (box.linkedFrom != null);
    }

    public final Object layoutNode(BoundsSource source,
                                   TransformResolver resolver) {
        try {
            ParentNode2 ctx = null;
            LayoutBox4 node = null;
            node = (LayoutBox4) this.nodeMap.get(source);
            // An unregistered source yields null and no layout.
            if (node == null) {
                return null;
            }
            ctx = (ParentNode2) node.findAncestor(19);

            // A part with no render of its own borrows the render of the first box in its chain,
            // and if that render is enabled the state is returned without measuring.
            TextRunLayout run = node.createRender(false);
            LayoutBox4 root = node;
            // Walks linkedFrom back to the first box of the chain.
            while (root.linkedFrom != null) {
                root = root.linkedFrom;
            }
            long[] measured = null;

            if (run == null) {
                run = root.createRender(false);
                if (run.enabled) {
                    return packState(source, node, run, node.getShapeLayer(), ctx);
                }
            }
            // The options read from the run's context are written back to
            // run.owner.sectionProperties once measuring is done.
            RenderOptions2 savedLayoutCache = run.getContext().getOptions();
            run.owner.sectionProperties = this.layoutCache;
            // When the first box links onward, the base style of every box in the chain is
            // measured together by the resolver, and each must be a BoundsSource.
            if (root.linkedTo != null) {
                ArrayList measureInputs = new ArrayList();
                while (root != null) {
                    measureInputs.add(root.getBaseStyle());
                    measureInputs.size();
                    root = root.linkedTo;
                }
                BoundsSource[] inputArray = new BoundsSource[measureInputs.size()];
                for (int index = 0; index < measureInputs.size(); index++) {
                    inputArray[index] = (BoundsSource) measureInputs.get(index);
                }
                measured = resolver.measureAll(inputArray);
            } else {
                // A top of 0 means no extent has been measured yet, which selects the frame's own
                // width below.
                boolean measureAll = 0.0f == this.top;
                measured = new long[1];
                // the frame's bounds are measured, or its ancestor's for linked root frames
                LayoutNode frame = ctx;
                if (ctx.getFlags() == 16) {
                    // The ancestor frame is used when the root is not visible, when its page
                    // border type is 3, or on a first pass for a visible root on a primary page.
                    boolean useRootParent = !this.root.getRootInfo().visible ||
                            (this.root.getRootInfo().getPageInfo().borderType == 3) ||
                            ((measureAll &&
                                    this.root.getRootInfo().visible) &&
                                    this.root.getRootInfo().getPageInfo().isPrimary()
                            );

                    if (useRootParent) {
                        frame = (ParentNode2) ctx.findAncestor(3);
                    }
                }
                Rect2 currentBounds = DateParseHelper.scaleDown(new Bounds(frame.getOffsetToRoot(), frame.getSize()));
                // Width is the frame's on a first pass and the measured extent afterwards; height
                // never drops below the last measured height, so 80 measured against a frame of 50
                // gives 80.
                measured[0] = Strings.packFloatPair(measureAll ? currentBounds.width : this.top,
                        Math.max(this.height, currentBounds.height));
            }
            run.applyOffsets(measured);
            // The extent measured here sets top and height for the next call.
            measureExtent(node.getShapeLayer());
            run.owner.sectionProperties = savedLayoutCache;
            return packState(source, node, run, node.getShapeLayer(), ctx);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * The array order (source, node, run, layer, frame) is exactly what applyState checks.
     */
    public static Object packState(BoundsSource input,
                                   LayoutBox4 node,
                                   TextRunLayout run,
                                   StyleResolver layer,
                                   ParentNode2 frame) {
        node.getLayer(false);
        LayoutBox4 root = node;
        while (root.linkedFrom != null) {
            root = root.linkedFrom;
        }
        root.createRender(false);
        return new Object[]{input, node, run, layer, frame};
    }

    public final CloneableDictionary applyState(Object state,
                                                long boxDimensions,
                                                float topOffset,
                                                DrColor color) {
        boolean oldTextLinked = false;
        BoundsSource oldInput = null;
        StyleResolver layer = null;
        try {
            // Anything but a five-element array holding those types in that order is rejected.
            if ((!(state instanceof Object[]))
                    || (((Object[]) state).length != 5)
                    || (!(((Object[]) state)[0] instanceof BoundsSource))
                    || (!(((Object[]) state)[1] instanceof LayoutBox4))
                    || (!(((Object[]) state)[2] instanceof TextRunLayout))
                    || (!(((Object[]) state)[3] instanceof StyleResolver))
                    || (!(((Object[]) state)[4] instanceof ParentNode2))) {
                throw new IllegalArgumentException("Invalid object\r\nParameter name: opaque");
            }
            layer = (StyleResolver) ((Object[]) state)[3];
            layer.fillColor = color;
            oldInput = (BoundsSource) ((Object[]) state)[0];
            // A relayout is needed only if the new height, read from the low 32 bits of
            // boxDimensions as a float, differs from the current one and the source's getEnd() is
            // 2; the comparison runs before height is overwritten.
            oldTextLinked = layer.height != DateParseHelper.toMilliseconds(Float.intBitsToFloat((int) boxDimensions)) && oldInput.getEnd() == 2;
            layer.height = DateParseHelper.toMilliseconds(Float.intBitsToFloat((int) boxDimensions));
            // Width comes from floatFromLong of boxDimensions and depth from topOffset, each
            // converted by toMilliseconds.
            layer.width = DateParseHelper.toMilliseconds(Strings.floatFromLong(boxDimensions));
            layer.depth = DateParseHelper.toMilliseconds(topOffset);
            if (oldTextLinked) {
                LayoutNode child = layer.firstChild;
                while (child != null) {
                    // Lines (flag 32) with a nonzero lengthT get a new startX and a contentWidth
                    // computed from layer.height, then are aligned; blocks (flag 8) with a nonzero
                    // widthLevel get a new left, and the last block in a row sets its table's
                    // horizontal range to 0 through layer.height.
                    if (child.getFlags() == 32) {
                        if (((StyleRecord) ((FloaterTextNode) ((LayoutBox2) child).parent).style).lengthT != 0) {
                            ((LayoutBox2) child).startX = LayoutHelper.computeStart((LayoutBox2) child);
                            ((LayoutBox2) child).contentWidth = LayoutHelper.remainingSpace(
                                    (LayoutBox2) child,
                                    layer.height,
                                    ((LayoutBox2) child).startX);
                            ChartWriter.alignLine((LayoutBox2) child);
                        }
                    } else if (child.getFlags() == 8) {
                        if (((RenderProperties) ((FlowBoxNode) ((BlockLayoutNode) child).getOwner()).style).widthLevel != 0) {
                            ((BlockLayoutNode) child).left = ChartWriter.computeIndent((BlockLayoutNode) child);
                            if (((BlockLayoutNode) child).isLastInRow()) {
                                ((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) child).getOwner()).parent).setHorizontalRange(0,
                                        layer.height);
                            }
                        }
                    }
                    child = child.getNextSibling();
                }
            }
            // Each call gets a group of its own, as the caller places it: a box rendered again
            // (one holding a field) is not moved twice, and the page draws its lines into the last.
            layer.aps = null;
            return (CloneableDictionary) layer.getAps();
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    public final void measureExtent(StyleResolver layer) {
        // maxLeft collects the largest right edge, maxRight the largest bottom and minTop the
        // smallest top, all in thousandths.
        LayoutNode node = layer.firstChild;
        int maxLeft = Integer.MIN_VALUE;
        int maxRight = Integer.MIN_VALUE;
        int minTop = Integer.MAX_VALUE;

        while (node != null) {
            int right;
            switch (node.getFlags()) {
                case 8:
                    // A row ends at the text edge of its last real cell (the row-end cell is
                    // lastChild): the right padding is taken off, and a row not yet placed
                    // (empty bounds) is shifted by the table's indent (DocumentDefaults2.size).
                    right = ((BlockLayoutNode) node).getRight2();
                    right = (node.getBounds().isEmpty()
                            ? right - ((PositionInfo) ((RowLayoutBox) ((RowLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) node).getOwner()).lastChild).rightChild).style).cellMargin + ((DocumentDefaults2) ((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) node).getOwner()).parent).style).size
                            : right - ((PositionInfo) ((RowLayoutBox) ((RowLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) node).getOwner()).lastChild).rightChild).style).cellMargin);
                    break;
                case 32:
                    // Subtracting min(0, startX) stops a negative start from shortening the line:
                    // startX -200 with a span of 1000 gives 1000, while startX 300 gives 1300.
                    // Positive horizontal margins are added afterwards.
                    int span = ((LayoutBox2) node).startX
                            + LayoutBox2.computeSpan((LayoutBox2) node)
                            - Math.min(0, ((LayoutBox2) node).startX);
                    right = span + Math.max(0, ((FloaterTextNode) ((LayoutBox2) node).parent).getHorizontalMargins());
                    break;
                default:
                    // Only blocks (flag 8) and lines (flag 32) may sit in a text box layer.
                    throw new IllegalStateException("Unexpected content part type in a text box.");
            }

            maxLeft = Math.max(maxLeft, right);
            minTop = Math.min(minTop, node.getTop());
            maxRight = Math.max(maxRight, node.getTop() + node.getHeight2());
            node = node.getNextSibling();
        }

        // Right edges of 120000 and 90000 with tops from 1000 to a bottom of 51000 give top 120
        // and height 50.
        this.top = (float) maxLeft / 1000.0f;
        this.height = (float) (maxRight - minTop) / 1000.0f;
        this.height = Math.max(-this.height, this.height);
    }
}
