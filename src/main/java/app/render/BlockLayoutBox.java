package app.render;

import java.util.ArrayList;
import app.core.AffineTransform;
import app.core.Bounds;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.Rect2;
import app.core.ReverseStack;

public class BlockLayoutBox extends LayoutNode2
{
    public FloatLayoutManager  lineLayout;
    public FloaterGroup  leftFloats;
    /**
     * The impacts of the floats placed inline in this box, created by the first float that needs
     * them; the floats anchored to it are in leftFloats.
     */
    public FloaterGroup  inlineImpacts;
    public int indentOffset;
    /**
     * The measured width, Integer.MIN_VALUE until getHeight2 measures it.
     */
    public int cachedLayoutWidth = Integer.MIN_VALUE;
    /**
     * The drawing built by getAps; setAps(null) drops it.
     */
    public CopyableOperation cachedOperation;
    /**
     * Set while relayoutFrom lays the box out again.
     */
    public boolean relayouting;
    /**
     * The shift down that vertical alignment gives the content; 0 until it is aligned.
     */
    public int verticalOffset;
    /**
     * How far the last item passed over by relayoutFrom reaches past the position.
     */
    public int overflow;
    /**
     * The box that a scratch copy is laid out for.
     */
    public LayoutNode sourceLine;
    /**
     * Set once layoutBlock has stacked the parts of this box (see isLayoutDone).
     */
    public boolean laidOut;
    /**
     * The baseline the content was last aligned on, Integer.MIN_VALUE once the cell is laid out
     * again at another place (ChartWriter.computeLayout).
     */
    public int cachedBaseline = Integer.MIN_VALUE;

    /**
     * Lays out the lines of this box that are not laid out yet, from the first such line on, so
     * that each line has its height before the parts are stacked.
     */
    public final void commitLines() {
        for (LayoutNode child = this.firstChild; child != null; child = child.getNextSibling()) {
            if (child.getFlags() == 32 && !((LayoutBox2) child).laidOut) {
                child.prepare();
                new LayoutEngine2().layoutFrom((LayoutBox2) child, 0x3FFFFFFF);
                return;
            }
        }
    }

    /**
     * Done while the box keeps the layout layoutBlock gave it: every part still has its place.
     */
    public final boolean isLayoutDone() {
        if (!this.laidOut) {
            return false;
        }
        for (LayoutNode child = this.firstChild; child != null; child = child.getNextSibling()) {
            if (child.top == Integer.MIN_VALUE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The height that the wrapped block hands its parts (see BlockLayoutNode.propagateSize).
     */
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final void setHeight2(int height) {
        this.cachedLayoutWidth = height;
    }

    @Override
    public final void setAps(CopyableOperation value) {
        this.cachedOperation = value;
    }

    @Override
    public final boolean isFlexible() {
        return ((TableLayoutBox)((FlowBoxNode)((RowLayoutBox)this.getOwner()).parent).parent).isWidthAuto();
    }

	@Override
	public final void detach() {
	    // Children are removed only when every box in the chain starting at firstChild is
	    // collapsed.
	    if (this.getWrappedNode() == null) {
	        return;
        }
	    LayoutNode first = ((BlockLayoutNode)this.getWrappedNode()).firstChild;
        boolean allCollapsed = true;
	    for (BlockLayoutBox layoutBox = (BlockLayoutBox)first; layoutBox != null; layoutBox = (BlockLayoutBox)layoutBox.getNextSibling()) {
	        if (!layoutBox.isCollapsed()) {
                allCollapsed = false;
                break;
            }
        }
	    if (!allCollapsed) {
	        return;
        }
	    BlockLayoutNode parentNode = (BlockLayoutNode)this.getWrappedNode();
	    // The children are snapshotted into an array so that removing them does not disturb the
	    // walk.
	    LayoutNode[] array = ((BlockLayoutNode)this.getWrappedNode()).collectChildren((LayoutNode)null, (LayoutNode)null);
	    LayoutNode[] array2 = array;
	    int n = array.length;
	    int index = 0;
	    while (true) {
	        if (index >= n) {
	            return;
            }
	        LayoutNode child = array2[index];
	        // The child is removed from the wrapped node first, then from its own parent
	        // reference.
	        parentNode.removeChild(child, true);
	        child.getOwner().unlink(child);
	        ++index;
        }
    }

	@Override
	public final int getRightInset() {
        return ChartWriter.computeLineHeight((RowLayoutBox)this.getOwner());
    }
    
    @Override
    public final int getBottomInset() {
        return ChartWriter.computeIntrinsicSize((RowLayoutBox)this.getOwner());
    }

    /**
     * A part of a cell in a hidden row.
     */
    public final boolean isHidden() {
        return ((RenderProperties) ((FlowBoxNode) ((RowLayoutBox) this.getOwner()).parent).style).hidden;
    }

    /**
     * A part whose row was broken before it: the row part it stands in carries on an earlier one.
     */
    public final boolean isBroken() {
        return this.getParent2() instanceof BlockLayoutNode && ((BlockLayoutNode) this.getParent2()).isContinued();
    }

    /**
     * A cell part is collapsed when no line or nested row in it takes room; its own height is its
     * row's, which is worked out from the parts' content, so it can't tell.
     */
    @Override
    public final boolean isCollapsed() {
        for (LayoutNode child = this.firstChild; child != null; child = child == this.lastChild ? null : child.getNextSibling()) {
            if (!child.isCollapsed()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isVisibleFlag() {
		return ((RowLayoutBox)this.getOwner()).isLeftEmpty();
    }

    /**
     * True for the last cell part of its row part: the part of the row-end cell, which holds the
     * row mark and takes no width.
     */
    public final boolean isBlockFloat() {
        return this.getNextSibling() == null;
    }

    public final AffineTransform applyTransform(AffineTransform base) {
        // A null base starts from a new transform. A non-null base is worked on through copy(),
        // not in place.
        AffineTransform result = (base == null) ? new AffineTransform() : base.copy();
        int computeTopSpace = ((BlockLayoutNode)this.getWrappedNode()).computeTopSpace();
        int intrinsicSize = ChartWriter.computeIntrinsicSize((RowLayoutBox)this.getOwner());
        int lineHeight = ChartWriter.computeLineHeight((RowLayoutBox)this.getOwner());
        // Integer sizes are in thousandths. For example, an available width of 10000 minus insets
        // of 2000 and 1000 gives 7000, which becomes 7.0 after the division below. Negative
        // results are floored at 0.
        int max = Math.max(0, this.width - intrinsicSize - lineHeight);
        int max2 = Math.max(0, ChartWriter.measureSpan(this, true) - ((BlockLayoutNode)this.getWrappedNode()).leftMargin()) - computeTopSpace;
        final Rect2 bounds = new Rect2(intrinsicSize / 1000.0f,
                computeTopSpace / 1000.0f, max / 1000.0f, max2 / 1000.0f);
        switch (((PositionInfo)((RowLayoutBox)this.getOwner()).style).rowCount) {
            // Row counts 1 and 5 rotate by 90 about the box corner, and 3 rotates by -90. Any
            // other count returns the base unchanged.
            case 1:
            case 5: {
                result.preRotateAround(90.0f, DateParseHelper.packFloats(bounds.x, bounds.y));
                result.preTranslate(bounds.width, 0.0f, 1);
                return result;
            }
            case 3: {
                result.preRotateAround(-90.0f, DateParseHelper.packFloats(bounds.x, bounds.y));
                result.preTranslate(0.0f, bounds.height, 1);
                return result;
            }
            default: {
                return result;
            }
        }
    }

    public final boolean hasWrapping() {
       final int linkState = ((RowLayoutBox)this.getOwner()).getLinkState();
        // Link states 0 and 1 never report wrapping.
        if (linkState == 0 || linkState == 1) {
            return false;
        }
        return ((BlockLayoutNode) this.getWrappedNode()).hasContent();
    }

    @Override
    public final LayoutNode getPrevSibling() {
        getWrappedNode();
        // This first takes the prevSibling field when it wraps the same
        // node. Otherwise it searches the rightChild chain from each container's last child. It
        // returns null when nothing matches.
        LayoutNode sibling = prevSibling;
        if (((BlockLayoutBox)sibling)!=null&&(BlockLayoutNode)((BlockLayoutBox)sibling).getWrappedNode() == (BlockLayoutNode)this.getWrappedNode()) {
            return (BlockLayoutBox)prevSibling;
        }
        if (((RowLayoutBox)this.getOwner()).rightChild != null) {
            for (LayoutNode5 container = (RowLayoutBox)((RowLayoutBox)this.getOwner()).rightChild; container != null; container = container.rightChild) {
                // The scan stays on nodes whose parent is this container or null.
                for (LayoutNode candidate = container.getLastChild(); candidate != null && (candidate.getOwner() == container || candidate.getOwner() == null); candidate = candidate.prevSibling) {
                    if (candidate.getWrappedNode() == (BlockLayoutNode)this.getWrappedNode()) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }
    
    @Override
    public final LayoutNode getNextSibling() {
        getWrappedNode();
        // This mirrors getPrevSibling, using the nextSibling field and the leftChild chain. Here a
        // candidate must also belong to the container.
        LayoutNode sibling = nextSibling;
        if (((BlockLayoutBox)sibling)!=null&&(BlockLayoutNode)((BlockLayoutBox)sibling).getWrappedNode() == (BlockLayoutNode)this.getWrappedNode()) {
            return (BlockLayoutBox)nextSibling;
        }
        if (((RowLayoutBox)this.getOwner()).leftChild != null) {
            for (LayoutNode5 container = (RowLayoutBox)((RowLayoutBox)this.getOwner()).leftChild; container != null; container = container.leftChild) {
                for (LayoutNode candidate = container.getFirstChild(); candidate != null && (candidate.getOwner() == container || candidate.getOwner() == null); candidate = candidate.nextSibling) {
                   
                    if (candidate.getOwner() == container && candidate.getWrappedNode() == (BlockLayoutNode)this.getWrappedNode()) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final CopyableOperation getAps()
    {
        // The result is cached after its first build. A null result is returned while
        // isVisibleFlag holds, and that null is never cached.
        if (this.cachedOperation == null) {
            if (this.isVisibleFlag()) {
                return null;
            }
            final CloneableDictionary group = ChartWriter.createBoundsRect((LayoutNode)this, false);
            if (!this.isVisibleFlag()) {
                final Rect2 computeMargins = ChartWriter.computeMargins(this);
                group.value = ContainerNode2.fromReader(computeMargins);
                this.getOwner();
                new ColorMap();
                new ReverseStack();
                new ReverseStack();
                new ReverseStack();
                final ContainerNode2 containerNode2 = ChartWriter.buildFormatting(computeMargins, ChartWriter.createFromMarker(((PositionInfo)((RowLayoutBox)this.getOwner()).style).getFontStyle()));
                if (containerNode2 != null) {
                    group.add(containerNode2);
                }
            }
            ArrayList items = ChartWriter.collectItems(this);
            // One-element arrays serve as output parameters for collectPathGeometry.
            ArrayList[] firstOut = { null };
            ArrayList[] secondOut = { null };
            ChartWriter.collectPathGeometry(this, firstOut, secondOut);
            ArrayList paths = firstOut[0];
            ArrayList children = secondOut[0];
            // Items are merged only for link states 0 and 1. Paths are always appended.
            if (((RowLayoutBox)this.getOwner()).getLinkState() == 0 || ((RowLayoutBox)this.getOwner()).getLinkState() == 1) {
                children.addAll(items);
            }
            children.addAll(paths);
            // With relative width, all children are wrapped under a single dictionary that carries
            // the rotation from applyTransform.
            if (((RowLayoutBox)this.getOwner()).usesRelativeWidth()) {
                final CloneableDictionary wrapper = new CloneableDictionary();
                wrapper.parent = this.applyTransform(wrapper.parent);
                wrapper.setChildren(children);
                children.clear();
                children.add(wrapper);
                children.size();
            }
            group.setChildren(children);
            this.cachedOperation = group;
        }
        return this.cachedOperation;
    }

    @Override
    public final int getContentHeight() {
        final RowLayoutBox rowLayoutBox = (RowLayoutBox)this.getOwner();
        // Height is 0 for a single item, a linked box or a collapsed box.
        if (this.isVisibleFlag()) {
            return 0;
        }
        if (rowLayoutBox.leftLink != null) {
            return 0;
        }
        if (this.isVisibleFlag() || this.isCollapsed()) {
            return 0;
        }
        final LayoutNode prevVisible = this.prevVisible(null);
        int max;
        if (prevVisible != null) {
            // For example, a previous bottom of 5000 minus an indent of 200 and a top inset of 800
            // gives 4000. A float overlap of 4500 would win.
            max = prevVisible.getBottom() - this.verticalOffset - this.getTopInset();
        } else {
            max = 0;
        }
        return Math.max(max, this.computeFloatOffset());
    }

    @Override
    public final int getHeight2() {
        // Only link state 1 measures its own width. The others use the wrapped node's cached
        // width.
        if (((RowLayoutBox)this.getOwner()).getLinkState() != 1) {
            return ((BlockLayoutNode)this.getWrappedNode()).getHeight2();
        }
        // Integer.MIN_VALUE marks a width that has not been measured yet.
        if (Integer.MIN_VALUE == this.cachedLayoutWidth) {
            this.cachedLayoutWidth = ChartWriter.measureSpan(this, true);
        }
        return this.cachedLayoutWidth;
    }
    
    /**
     * Returns how far the lowest float end passes limit. Ends of 3000 and 5000 with a limit of
     * 4000 give 1000. Null or no floats give 0, since Integer.MIN_VALUE never exceeds limit.
     */
    public static int maxFloatOverlap(final FloaterGroup floats, final Bounds bounds, final int limit) {
        if (floats == null) {
            return 0;
        }
        // Empty bounds turn the intersection filter off, so every float counts.
        final boolean filtered = !bounds.isEmpty();
        int maxEnd = Integer.MIN_VALUE;
        for (LayoutNode7 layoutNode7 : (Iterable<LayoutNode7>) floats) {
            if (filtered && !layoutNode7.ensureBounds().intersects(bounds)) {
                continue;
            }
            maxEnd = Math.max(maxEnd, layoutNode7.ensureBounds().getBottom());
        }
        return (maxEnd > limit) ? (maxEnd - limit) : 0;
    }

    /**
     * Measured once layoutBlock has laid it out.
     */
    @Override
    public final boolean isMeasured() {
        return this.laidOut;
    }

    @Override
    public final int getTop() {
        return this.getWrappedNode().getTopInset();
    }

    @Override
    public final int getLeftInset() {
        return ((BlockLayoutNode)this.getWrappedNode()).totalMargin();
    }

    /**
     * The cell's top and bottom padding (PositionInfo cellSpacing and cellHeight).
     */
    public final int getTopPadding() {
        return ((PositionInfo)((RowLayoutBox)this.getOwner()).style).cellSpacing;
    }

    public final int getBottomPadding() {
        return ((PositionInfo)((RowLayoutBox)this.getOwner()).style).cellHeight;
    }

    /**
     * The width of the cell's top border (side 3).
     */
    public final int getTopBorder() {
        return ChartWriter.getCellSize((RowLayoutBox)this.getOwner(), 3);
    }

    /**
     * The cell's left and right padding, from its wrapped block.
     */
    public final int getPaddingLeft() {
        return ((BlockLayoutNode)this.getWrappedNode()).leftMargin();
    }

    public final int getPaddingRight() {
        return ((BlockLayoutNode)this.getWrappedNode()).rightMargin();
    }

    @Override
    public final int getTopInset() {
        return ((BlockLayoutNode)this.getWrappedNode()).computeTopSpace();
    }
    
    /**
     * Created only on request. With create false this can return null.
     */
    public final FloaterGroup getLeftFloats(final boolean create) {
        if (this.leftFloats == null && create) {
            this.leftFloats = new FloaterGroup();
            this.leftFloats.owner = this;
        }
        return this.leftFloats;
    }
    
    public final FloatLayoutManager getLineLayout(final boolean create) {
        if (this.lineLayout == null && create) {
            this.lineLayout = new FloatLayoutManager(this);
        }
        return this.lineLayout;
    }

    
    public final int computeFloatOffset() {
        final int computeTopSpace = ((BlockLayoutNode)this.getWrappedNode()).computeTopSpace();
        // Only left floats are considered here, and passing false means none are created.
        return maxFloatOverlap(this.getLeftFloats(false), Bounds.EMPTY, computeTopSpace);
    }

    /**
     * The least content height the floats placed inline in this box ask for: how far their
     * impacts reach below the content top (0 without any).
     */
    public final int getMinHeight() {
        final int computeTopSpace = ((BlockLayoutNode)this.getWrappedNode()).computeTopSpace();
        return maxFloatOverlap(this.inlineImpacts, Bounds.EMPTY, computeTopSpace);
    }

    @Override
    public final LayoutNode cloneDetached() {
        final BlockLayoutBox copy = (BlockLayoutBox)super.cloneDetached();
        // The clone drops its float groups and line layout, so it rebuilds them lazily instead of
        // sharing them.
        copy.leftFloats = null;
        copy.inlineImpacts = null;
        copy.lineLayout = null;
        return copy;
    }
    
    /**
     * Where this part stands in its cell. Parts of one cell are chained by getPrevSibling and
     * getNextSibling; the top part of a vertically merged run is the first part in a row that no
     * earlier row links to.
     */
    public final ChartChild getCellInfo() {
        final ChartChild info = new ChartChild();
        info.atStart = this.getPrevSibling() == null;
        info.atEnd = this.getNextSibling() == null;
        // The part that ends its merged run on the page (no later part of its cell, nor the cell
        // below, there) draws the run's text (CellBorderNode).
        final RowLayoutBox cell = (RowLayoutBox)this.getOwner();
        final LayoutNode next = this.nextSibling != null ? this.nextSibling : cell.rightLink != null ? cell.rightLink.firstItem : null;
        info.start = next == null || next.getParent2().getParent2() != this.getParent2().getParent2();
        info.atTop = info.start && cell.leftLink == null;
        info.offsetX = this.left;
        info.offsetY = this.getParent2().top;
        return info;
    }

    @Override
    public final int getFlags() {
        // 16 marks a section box: getSection and findAncestor(16) cast such nodes to this class.
        return 16;
    }

}
