/*
 * Describes one line of text laid out over a LayoutBox2 element, deriving its bounds, per-box
 * rectangles, offsets and width from the border info and spacing of that element and of the node
 * from getRootNode. Integer coordinates become floats by dividing by 1000, or pass through
 * DateParseHelper.scaleDown for rectangles. Most results are computed on first request and kept in
 * fields that nothing here resets. apply hands the line to a visitor, writes a text run for each
 * box from the element along its siblings up to a page-end boundary, then visits the line again.
 */
package app.render;

import app.core.Bounds;
import app.core.DateParseHelper;
import app.core.ObjectList;
import app.core.Rect2;
import java.util.ArrayList;

/**
 * <p>Layout item for a line of text.</p>
 */
public final class LineLayout2 extends LayoutItem {
    public LayoutBox2 rootNode;
    public ArrayList outline;
    /**
     * -Float.MAX_VALUE marks the width as not yet computed; computeWidth treats any negative value
     * that way, so a negative computed width is recomputed on every call.
     */
    public float cachedWidth = -Float.MAX_VALUE;
    public Rect2 bounds2;
    public BorderFormat ascentSource;
    public BorderFormat descentSource;
    public BorderFormat leadingSource;
    public BorderFormat spacingSource;
    public ObjectList cachedRects;

    /**
     * <p>Constructor.</p>
     */
    public LineLayout2(LayoutNode p) {
        super(p);
        // EMPTY marks the bounds as not yet computed; computeBounds recomputes while they stay
        // empty.
        this.bounds2 = Rect2.EMPTY;
        this.cachedRects = new ObjectList();
    }

    /**
     * <p>Find the first node belonging to the line.</p>
     */
    public LayoutBox2 getRootNode() {
        if (this.rootNode == null) {
            // Caches the element's lastInGroup result; computeRects ends its sibling walk at this
            // node, and several measurements read its spacing and insets.
            this.rootNode = ((LayoutBox2) this.element).lastInGroup();
        }

        return this.rootNode;
    }

    /**
     * The layout record of the line's paragraph.
     */
    public StyleRecord getParagraph() {
        return (StyleRecord) ((FloaterTextNode) ((LayoutBox2) this.element).parent).style;
    }

    /**
     * <p>Returns contained glyphs.</p>
     */
    public RangeInfo getGlyphData() {
        return ChartWriter.createFromMarker(((StyleRecord) ((FloaterTextNode) ((LayoutBox2) this.element).parent).style).getPaintStyle());
    }

    /**
     * <p>Returns glyph count.</p>
     */
    public int getGlyphCount() {
        return ((StyleRecord) ((FloaterTextNode) ((LayoutBox2) this.element).parent).style).lengthU;
    }
    
    public BorderFormat getAscentSource() {
        if (this.ascentSource == null) {
            // Each source getter caches a conversion of one border inset: ascent from this
            // element's bottom inset, descent from its top inset, leading from its right inset,
            // and spacing from the root node's left inset.
            this.ascentSource = ChartWriter.fromSpacing(((LayoutBox2) this.element).getBorderInfo().getBottomInset());
        }
        return this.ascentSource;
    }
    
    public BorderFormat getDescentSource() {
        if (this.descentSource == null) {
            this.descentSource = ChartWriter.fromSpacing(((LayoutBox2) this.element).getBorderInfo().getTopInset());
        }
        return this.descentSource;
    }
    
    public BorderFormat getLeadingSource() {
        if (this.leadingSource == null) {
            this.leadingSource = ChartWriter.fromSpacing(((LayoutBox2) this.element).getBorderInfo().getRightInset());
        }
        return this.leadingSource;
    }
    
    public BorderFormat getSpacingSource() {
        if (this.spacingSource == null) {
            this.spacingSource = ChartWriter.fromSpacing(this.getRootNode().getBorderInfo().getLeftInset());
        }
        return this.spacingSource;
    }
    
    /**
     * <p>Returns the tab stops of the line.</p>
     */
    public TabStops buildStops() {
        TabStops f = new TabStops();
        StyleRecord c = (StyleRecord) ((FloaterTextNode) ((LayoutBox2) this.element).parent).style;
        // Dash values are stored in thousandths, so 1500 becomes a tab position of 1.5; with a
        // dash length of zero or less the stops stay empty.
        if (c.getStrokeStyle().getDashLength() > 0) {
            int[] u = c.getStrokeStyle().getDashes();
            float[] v = new float[u.length];
            
            int i;
            for (i = 0; i < u.length; ++i) {
                v[i] = (float) u[i] / 1000.0F;
            }
            
            int[] p = c.getStrokeStyle().getPoints();
            int[] q = c.getStrokeStyle().getCoords();
            
            for (i = 0; i < c.getStrokeStyle().getDashLength(); ++i) {
                f.addTab(v[i], q[i], p[i]);
            }
        }
        
        return f;
    }

    /**
     * <p>Return the bounding rectangle for the line.</p>
     */
    public Rect2 computeBounds() {
        if (this.bounds2.isEmpty()) {
            Bounds p = ((LayoutBox2) this.element).getBorderInfo().computeBounds();
            int x = p.left + ((LayoutBox2) this.element).left;
            int y = p.top + ((LayoutBox2) this.element).top;
            int width = p.width;
            int height = p.height;

            p = this.getRootNode().getBorderInfo().computeBounds();
            Bounds l = this.clampRect(new Bounds(p.left + this.getRootNode().left, p.top + this.getRootNode().top, p.width, p.height), this.getRootNode());
            // The line runs from the smaller left edge to the larger right edge of the element and
            // the clamped root node, with its top from the element and its bottom from the root
            // node. For example, an element at x 100 with width 500 and root edges 50 to 400 give
            // left 50 and right 600. x is then reused for the element's vertical offset, which
            // shifts both top and bottom.
            int left = Math.min(x, l.left);
            int right = Math.max(x + width, l.getRight());
            height = l.getBottom();
            x = ((LayoutBox2) this.element).getVerticalOffset();
            this.bounds2 = DateParseHelper.scaleDown(Bounds.fromCorners(left, y + x, right, height + x));
        }

        return this.bounds2;
    }

    /**
     * <p>Return the bounding rectangles of the line's boxes, from this box up to the first node of the line.</p>
     *
     * @return a list of rectangles
     */
    public ObjectList computeRects() {
        // An empty list means not yet computed, so a walk that yields no rectangles is repeated on
        // every call.
        if (this.cachedRects.size == 0) {
            ObjectList l = new ObjectList();
            LayoutNode c = this.element;

            // Walks forward through nextSibling from this box to the root node, adding one
            // rectangle per box. If the walk runs out of siblings first, it stops with what it
            // has.
            while (true) {
                LayoutBox2 j = (LayoutBox2) c;
                if (j == null) {
                    this.cachedRects = l;
                    break;
                }

                ShapeInsetCalculator p = j.getBorderInfo();
                // The left edge is the indent offset moved out by the bottom inset's line width
                // and BorderStyle2.defaultSize; the width grows by the top inset's line width and
                // the same default size.
                int x = p.getIndentOffset() - (DateParseHelper.toScaledMilli(p.getBottomInset().lineWidth) + BorderStyle2.defaultSize);
                int width = p.shape.width + DateParseHelper.toScaledMilli(p.getTopInset().lineWidth) + BorderStyle2.defaultSize;
                int y = 0;
                // The top stays 0 when hasVisibleLine(false) is true; otherwise it moves down by
                // the start and middle padding, less the right inset's line width.
                if (!p.hasVisibleLine(false)) {
                    y = 0 + p.shape.getSpacing().paddingStart + p.shape.getSpacing().paddingMid - DateParseHelper.toScaledMilli(p.getRightInset().lineWidth);
                }

                int height = p.shape.height;
                // The height shrinks by the end and middle gaps and grows by the left inset's line
                // width only when hasVisibleLine(true) is false and the text does not overflow the
                // shape.
                if (!p.hasVisibleLine(true) && !ShapeInsetCalculator.isTextOverflowing(p.shape)) {
                    height = height - p.shape.getSpacing().gapEnd - p.shape.getSpacing().gapMid + DateParseHelper.toScaledMilli(p.getLeftInset().lineWidth);
                }

                Bounds o = Bounds.fromCorners(x, y, width, height);
                // The box's left and top place the rectangle, clampRect may stretch it, and the
                // box's vertical offset is then added to both its top and bottom.
                o = this.clampRect(new Bounds(o.left + j.left, o.top + j.top, o.width, o.height), j);
                x = o.left;
                y = o.top + j.getVerticalOffset();
                width = o.getRight();
                height = o.getBottom();
                l.add(DateParseHelper.scaleDown(Bounds.fromCorners(x, y, width, height + j.getVerticalOffset())));
                if (j != this.getRootNode()) {
                    c = j.nextSibling;
                } else {
                    this.cachedRects = l;
                    break;
                }
            }
        }

        return this.cachedRects;
    }

    public Bounds clampRect(Bounds p, LayoutBox2 en) {
        // Only a positioned box whose style flags equal 2048 exactly and whose parent2 is null or
        // empty is clamped; in that case the root node's style must be a StyleResolver or the cast
        // throws.
        if (en.isPositioned() && en.getNodeStyle().getFlags() == 2048 && (en.getNodeStyle().getParent2() == null || en.getNodeStyle().getParent2().isEmpty())) {
            int st = ((StyleResolver) this.getRootNode().getNodeStyle()).depth;
            // Stretches the height so the bottom reaches the root style's depth, but only when the
            // bottom plus the root's end gap fits within it; top 100, height 200, gap 50 and depth
            // 400 give 350 ≤ 400, so the height becomes 300.
            if (p.top + p.height + this.getRootNode().getSpacing().gapEnd <= st) {
                p = new Bounds(p.left, p.top, p.width, st - p.top);
            }
        }

        return p;
    }

    /**
     * <p>Return the horizontal offset of the line, less the width of its bottom inset border.</p>
     *
     * @return the offset divided by 1000
     */
    public float getBaselineOffset() {
        int yPos = ((LayoutBox2) this.element).left;
        // For boxes that are not inline-block-like, the element's left is replaced by the
        // paragraph's preferred width plus the style's bottom inset. For example, 12000 becomes
        // 12.0, and an ascent width of 0.5 leaves 11.5.
        if (!((LayoutBox2) this.element).isInlineBlockLike()) {
            yPos = ((FloaterTextNode) ((LayoutBox2) this.element).parent).getPreferredWidth() + ((LayoutBox2) this.element).getNodeStyle().getBottomInset();
        }

        float off = (float) yPos / 1000.0F;
        off -= this.getAscentSource().getWidth();
        return off;
    }

    /**
     * <p>Return the top offset of the line.</p>
     *
     * @return the vertical offset plus the end padding, divided by 1000
     */
    public float getTopOffset() {
        int yPos = ((LayoutBox2) this.element).top + ((LayoutBox2) this.element).getSpacing().paddingEnd;
        return (float) yPos / 1000.0F;
    }

    /**
     * <p>Implement {@code LayoutItem.apply}.</p>
     *
     * @param rt rendering target
     */
    @Override
    public void apply(NodeVisitor2 rt) {
        rt.visit2(this);

        boolean breakLoop = false;
        // The box marked as a page-end boundary still gets its text run, and each writer receives
        // this element's packed offset rather than the current box's. After the boundary, the loop
        // update still moves nextItem one sibling further before the check ends the loop.
        for (this.nextItem = (LayoutBox2) this.element; !breakLoop && this.nextItem != null; this.nextItem = this.nextItem.getNextSibling()) {
            (new TextRunWriter2(this.nextItem, this.element.getPackedOffset())).apply(rt);
            breakLoop = this.nextItem.isPageEndBoundary();
        }

        rt.visit(this);
    }

    /**
     * <p>Returns true if any of the line's insets is visible.</p>
     *
     * @return true if any of the line's insets is visible
     */
    public boolean hasDecorations() {
        // A paragraph that can fit reports no decorations whatever its insets; otherwise the
        // element's bottom, top and right insets are checked before the root node's left inset.
        if (((FloaterTextNode) ((LayoutBox2) this.element).parent).canFit()) {
            return false;
        } else if (((LayoutBox2) this.element).getBorderInfo().getBottomInset().hasExtent()) {
            return true;
        } else if (((LayoutBox2) this.element).getBorderInfo().getTopInset().hasExtent()) {
            return true;
        } else if (((LayoutBox2) this.element).getBorderInfo().getRightInset().hasExtent()) {
            return true;
        } else {
            return this.getRootNode().getBorderInfo().getLeftInset().hasExtent();
        }
    }

    /**
     * <p>Compute the width of the line.</p>
     *
     * @return the width of the line divided by 1000
     */
    public float computeWidth() {
        if (this.cachedWidth < 0.0F) {
            // Adds the root node's top, end and middle padding, line height, and start and middle
            // gaps, then subtracts the element's top. For example, root top 10000 plus 2000 of
            // spacing minus an element top of 4000 gives 8.0.
            int auxWidth = this.getRootNode().top;
            auxWidth += this.getRootNode().getSpacing().paddingEnd + this.getRootNode().getSpacing().paddingMid;
            auxWidth += this.getRootNode().getSpacing().lineHeight + this.getRootNode().getSpacing().gapStart + this.getRootNode().getSpacing().gapMid;
            auxWidth -= ((LayoutBox2) this.element).top;
            this.cachedWidth = (float) auxWidth / 1000.0F;
        }

        return this.cachedWidth;
    }
}
