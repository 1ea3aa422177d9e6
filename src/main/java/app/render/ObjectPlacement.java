/*
 * Picks a layout type code for an object and keeps the node that the code applies to in node.
 * Objects whose flags equal 32 are laid out through a LayoutEngine2 created on first use, then
 * classified by containment, overflow and their primary rule. All other objects are treated as
 * blocks whose type comes from ChartWriter, and type 5 is also written back onto the block.
 */
package app.render;

/**
 * Computes and stores how a floating or inline object should be laid out.
 */
public final class ObjectPlacement
{

    public AbstractBlock node;
    public int layoutType;
    public LayoutEngine2 layoutHelper;

    /**
     * Recomputes the placement of the given object for the given total height.
     */
    public final void computeLayout(AbstractBlock node, int totalHeight, boolean forceBreak)
    {
        if (node.getFlags() == 32)
        {
            if (this.layoutHelper == null)
            {
                this.layoutHelper = new LayoutEngine2();
            }
            this.node = this.layoutHelper.layoutFrom((LayoutBox2)node, totalHeight);

            // When the object is not placed, layoutType keeps the value from the previous call,
            // although node has already been replaced.
            if (!node.isPlaced())
            {
                return;
            }

            LayoutBox2 box = (LayoutBox2)((LayoutNode)this.node);
            // This is the space left below the laid-out node. With totalHeight 1000 and top 700,
            // remaining is 300, so a box 400 high takes the overflow branch.
            int remaining = totalHeight - ((LayoutNode)this.node).top;

            if (box != null)
            {
                box.isPlaced();
            }

            // A box inside a parent whose flags are not 16 gets type 6 before any height check.
            if (box.getParent2().getFlags() != 16 && box.isInside(box.getParent2()))
            {
                layoutType = 6;
            }
            else if (Math.max(box.height, box.getWrapHeight()) > remaining)
            {
                if (box.isPageRelative())
                {
                    layoutType = 3;
                }
                else if (!box.isColumnRelative())
                {
                    // Only a box whose own height overflows may split. Otherwise it tries type 7
                    // with a fit check without the extra option, then type 8 with it, and falls
                    // back to 3.
                    if (box.height > remaining && ChartWriter.canSplit(box, forceBreak))
                    {
                        layoutType = 5;
                    }
                    else if (ChartWriter.canFitOnPage(box, false))
                    {
                        layoutType = 7;
                    }
                    else
                    {
                        layoutType = ChartWriter.canFitOnPage(box, true) ? 8 : 3;
                    }
                }
                else
                {
                    // A column-relative overflowing box gets 3 only when its secondary rule code
                    // is 21779, otherwise 4.
                    layoutType = 21779 == box.getSecondaryRule().getCode() ? 3 : 4;
                }
            }
            else
            {
                int code = box.getPrimaryRule().getCode();
                // Here the box fits, so the type follows the primary rule code. Code 10528 throws
                // and unlisted codes get 1.
                switch (code)
                {
                    case 10528:
                        throw new IllegalStateException();
                    case 21537:
                        if (box.hasWrap() && box.getOptions().isActive())
                        {
                            layoutType = ChartWriter.canFitOnPage(box, false) ? 7 : 4;
                        }
                        else
                        {
                            layoutType = 1;
                        }
                        break;
                    case 21577:
                    case 21586:
                    case 21595:
                    case 21639:
                        layoutType = 2;
                        break;
                    case 21779:
                        layoutType = box.getOptions().isActive() ? 3 : 1;
                        break;
                    case 21788:
                        layoutType = box.getOptions().isActive() ? 4 : 1;
                        break;
                    case 21857:
                    case 21858:
                    case 21859:
                    case 21860:
                    case 21861:
                        layoutType = !box.getOptions().isActive() && !box.isFixed() ? 1 : 2;
                        break;
                    default:
                        layoutType = 1;
                        break;
                }
            }
        }
        else
        {
            BlockLayoutNode block = (BlockLayoutNode)node;
            boolean alwaysAnchor = ChartWriter.isAlwaysAnchored(block);
            this.node = node;

            // Always-anchored blocks get 9. Other blocks get the wrap type computed for the height
            // left below the node's top.
            layoutType = alwaysAnchor ? 9
                 : ChartWriter.computeWrapType(block, totalHeight - node.top, forceBreak);

            if (layoutType == 5)
            {
                block.setPlacement(5);
            }
        }

    }
}
