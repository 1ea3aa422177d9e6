/*
 * Works out the border insets and outer bounds of one layout box, shape, from the style of its
 * FloaterTextNode parent and that parent's left or right neighbour. isOuterBorderVisible decides
 * whether a neighbour's border carries on this one. The inset getters then pick a fill-style slot
 * or BorderStyle2.DEFAULT, and computeBounds combines the insets, indent offset and spacing into a
 * Bounds. The getters cast shape.parent to FloaterTextNode and its style to StyleRecord, so shape
 * must sit in such a parent.
 */
package app.render;

import app.core.Bounds;
import java.util.ArrayList;

public final class ShapeInsetCalculator
{
    /**
     * Walks the line's spans from its first: a terminal kind gives true; a visible non-zero span
     * gives false unless it starts a fragment inside the recorded list builder. Reaching the end
     * gives false.
     */
    public static boolean hasRenderableRun(LayoutBox2 box)
    {
        ListParagraphBuilder spanGroup1 = null;
        for (Span3 s = box.headSpan; s != null; s = s.getNextSpan())
        {
            if (BiffVersionChecks.isTerminalKind(s.getSpanKind()))
                return true;
            if (s.getSpanKind() == 0)
            {
                // Keeps the first ListParagraphBuilder met on the way; a kind-0 span of
                // another type leaves it unset.
                if (spanGroup1 == null)
                    spanGroup1 = ListParagraphBuilder.class.isInstance(s) ? ((ListParagraphBuilder) s) : null;
            }
            else if (!s.isHidden())
            {
                if (spanGroup1 == null || !s.hasFragmentStart())
                    return false;
                ArrayList paragraphNodes = spanGroup1.paragraphNodes;
                // A null list counts as not containing the span.
                if (paragraphNodes == null ? true : !paragraphNodes.contains(s))
                    return false;
            }
        }
        return false;
    }

    public static boolean isTextOverflowing(LayoutBox2 box)
    {
        // True only when the box has an end edge, classifyNode is positive and its parent has no
        // paired shape.
        return box.hasEndEdge() && ChartWriter.classifyNode(box) > 0 && ChartWriter.findPairedShape((FloaterTextNode)box.parent) == null;
    }

    /**
     * Requires the outer border check first. A side then shows a line if its fill style's slot 4
     * has extent or the node's paint style has none. The left side takes slot 4 from the parent
     * and paint from the left child; the right side takes both from the right child.
     */
    public final boolean hasVisibleLine(boolean leftInset)
    {
        if (!isOuterBorderVisible(leftInset))
            return false;
        if (leftInset)
            return ((StyleRecord)((FloaterTextNode)shape.parent).style).getFillStyle().slots[4].hasExtent()
                || !((StyleRecord)((FloaterTextNode)((FloaterTextNode)shape.parent).leftChild).style).getPaintStyle().hasExtent();
        else
        {
            FloaterTextNode cmp1 = ((FloaterTextNode)((FloaterTextNode)shape.parent).rightChild);
            return ((StyleRecord)cmp1.style).getFillStyle().slots[4].hasExtent()
                || !((StyleRecord)cmp1.style).getPaintStyle().hasExtent();
        }
    }

    public final boolean isOuterBorderVisible(boolean left)
    {
        FloaterTextNode cmp1 = ((FloaterTextNode)shape.parent);
        LayoutNode5 e1 = left ? cmp1.leftChild : cmp1.rightChild;
        // Only a neighbour of layout type 32 qualifies, and a missing neighbour gives false.
        if (e1 == null || e1.getLayoutType() != 32) return false;
        // For the left side cmp2 is the parent and cmp3 its left child; for the right side cmp2 is
        // the right child and cmp3 the parent.
        FloaterTextNode cmp2 = left ? cmp1 : ((FloaterTextNode)e1);
        FloaterTextNode cmp3 = left ? ((FloaterTextNode)e1) : cmp1;

        // skip level wrappers down to the first real span
        Span3 child1 = cmp3.firstChild;
        while (child1 instanceof LevelNode2)
            child1 = child1.getNextSibling();
        if (child1 != null && BiffVersionChecks.isBlockingKind(child1.getSpanKind()))
            return false;

        StyleRecord style2 = (StyleRecord)cmp2.style;
        StyleRecord style3 = (StyleRecord)cmp3.style;
        if (!(cmp3.getPreferredWidth() == cmp2.getPreferredWidth() && cmp3.getHorizontalMargins() == cmp2.getHorizontalMargins()))
            return false;
        // Slots 0 to 3 must be equal on both styles, and noSides records whether cmp3 has no
        // extent on any of them.
        boolean noSides = true;
        for (int side = 0; side <= 3; side++)
        {
            noSides &= !style3.getFillStyle().slots[side].hasExtent();
            if (!style2.getFillStyle().slots[side].equals(style3.getFillStyle().slots[side]))
                return false;
        }
        if (style2.getFillStyle().slots[4].hasExtent() && !style3.getFillStyle().slots[4].hasExtent()
                && noSides && style3.getPaintStyle().hasExtent()
            || !style2.getBorderStyle().equals(style3.getBorderStyle()))
            return false;
        // The final test needs an end edge not joined at the start for the left side, or a start
        // edge not joined at the end for the right side.
        return left && shape.hasEndEdge() && !shape.isStartJoined()
            || !left && shape.hasStartEdge() && !shape.isEndJoined();
    }

    public final boolean hasOutline()
    {
        // There is no outline when the parent fits or the first span is of a terminal kind.
        // Otherwise kinds other than 0x551c and 0x5513 have one, and those two only when joined at
        // both ends.
        if (((FloaterTextNode)shape.parent).canFit()
            || BiffVersionChecks.isTerminalKind(shape.getFirstSpan().getSpanKind()))
            return false;
        Span3 s = shape.getFirstSpan();
        return s.getSpanKind() != 0x551c && s.getSpanKind() != 0x5513
            || (shape.isEndJoined() && shape.isStartJoined());
    }

    public final int getIndentOffset()
    {
        // The result is never positive. With no start edge a negative spacing passes through, so
        // -4 gives -4; with a start edge a positive spacing is negated, so 6 gives -6; other cases
        // give 0.
        int spacingWidth = ((FloaterTextNode)shape.parent).getSpacingWidth();
        if (!shape.hasStartEdge())
            return spacingWidth < 0 ? spacingWidth : 0;
        return spacingWidth > 0 ? -spacingWidth : 0;
    }

    public final BorderStyle2 getLeftInset()
    {
        if (((FloaterTextNode)shape.parent).canFit())
            return BorderStyle2.DEFAULT;
        // Slot 0 of the parent's fill style is used only when no left border carries on, the box
        // has an end edge and hasRenderableRun finds nothing.
        if (!isOuterBorderVisible(true) && shape.hasEndEdge() && !hasRenderableRun(shape))
            return ((StyleRecord)((FloaterTextNode)shape.parent).style).getFillStyle().slots[0];
        else
            return BorderStyle2.DEFAULT;

    }

    public final BorderStyle2 getRightInset()
    {
        if (((FloaterTextNode)shape.parent).canFit())
            return BorderStyle2.DEFAULT;
        // A carried-on right border takes slot 4 of the right child's style; otherwise slot 3 of
        // the parent's style applies under the start-edge rule.
        if (isOuterBorderVisible(false))
            return ((StyleRecord)((FloaterTextNode)((FloaterTextNode)shape.parent).rightChild).style).getFillStyle().slots[4];
        if (shape.hasStartEdge() && !hasRenderableRun(shape))
            return ((StyleRecord)((FloaterTextNode)shape.parent).style).getFillStyle().slots[3];
        else
            return BorderStyle2.DEFAULT;
    }

    public final BorderStyle2 getTopInset()
    {
        if (((FloaterTextNode)shape.parent).canFit())
            return BorderStyle2.DEFAULT;
        // getTopInset uses slot 2 and getBottomInset slot 1, both only when hasOutline holds.
        if (hasOutline())
            return ((StyleRecord)((FloaterTextNode)shape.parent).style).getFillStyle().slots[2];
        else
            return BorderStyle2.DEFAULT;
    }

    public final BorderStyle2 getBottomInset()
    {
        if (((FloaterTextNode)shape.parent).canFit())
            return BorderStyle2.DEFAULT;
        if (hasOutline())
            return ((StyleRecord)((FloaterTextNode)shape.parent).style).getFillStyle().slots[1];
        else
            return BorderStyle2.DEFAULT;
    }

    public final Bounds computeBounds()
    {
        // left is the indent offset minus the bottom inset and the default size, and top adds the
        // top inset and the default size to contentWidth. With indent -6, bottom inset 2 and
        // defaultSize 1, left is -9.
        int left = getIndentOffset() - (getBottomInset().measureSize() + BorderStyle2.defaultSize);
        int top = shape.contentWidth + getTopInset().measureSize() + BorderStyle2.defaultSize;
        boolean hasPaint = ((StyleRecord)((FloaterTextNode)shape.parent).style).getPaintStyle().hasExtent();
        // right is paddingStart only when no right border carries on and either there is no paint
        // or the right inset has extent. bottom subtracts gapEnd from getHeight2 under the
        // mirrored left-side test, which also needs the text not to overflow.
        int right = !isOuterBorderVisible(false)
            && (!hasPaint || getRightInset().hasExtent()) ? shape.getSpacing().paddingStart : 0;
        int bottom = shape.getHeight2() - (
            !isOuterBorderVisible(true) && !isTextOverflowing(shape)
            && (!hasPaint || getLeftInset().hasExtent()) ? shape.getSpacing().gapEnd : 0);
        return Bounds.fromSides(left, right, top, bottom);
    }

    public LayoutBox2 shape;

    public ShapeInsetCalculator(LayoutBox2 shape) {this.shape = shape;}
}
