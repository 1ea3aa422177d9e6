/*
 * Presents a block layout node as a layout item. It turns thousandth-unit integer positions into
 * float coordinates relative to a base offset taken from the node's last sibling. getBaseOffset
 * and getPath each compute their value once and cache it in a field. apply drives the visitor
 * before and after the dispatched child nodes.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

public final class GlyphRun extends LayoutItem {

    public CloneableDictionary cachedPath;

    /**
     * Both halves start at Integer.MIN_VALUE, which getBaseOffset reads as not yet computed.
     */
    public long cachedOffset = Strings.packIntPair(Integer.MIN_VALUE, Integer.MIN_VALUE);

    @Override
    public final void apply(NodeVisitor2 visitor) {
        // Children are visited only when getHeight() is positive; visit2 and visit are called either
        // way.
        boolean flag = getHeight() > 0.0F;
        visitor.visit2(this);
        if (flag) {
            BlockLayoutNode padBlockNode = (BlockLayoutNode)this.element;
            Dispatcher dispatcher = Dispatcher.create(padBlockNode);
            // Each pass wraps the dispatcher's listener only when it is paused and not active;
            // otherwise the node gets a null box.
            while (dispatcher.isFinished()) {
                CellBorderNode node = new CellBorderNode(
                        (BlockLayoutBox) (dispatcher.isPaused() && !dispatcher.isActive() ? dispatcher.listener : null));
                node.apply(visitor);
            }
        }
        visitor.visit(this);
    }

    @Override
    public final float getX() {
        // Positions are in thousandths: left 15000 with base x 5000 gives an x of 10.0.
        return (((BlockLayoutNode)this.element).left - 
                (int)getBaseOffset()) / 1000.0F;
    }

    @Override
    public final float getY() {
        // The high 32 bits of the base offset hold y, and the low bits hold x.
        int y = ((BlockLayoutNode)this.element).top - 
                (int)(getBaseOffset() >> 32L);
        int h = (((BlockLayoutNode)this.element).getEffectiveIndex());
        // The effective index is added before scaling: top 8000, base y 3000 and index 500 give
        // 5.5.
        return (h + y) / 1000.0F;
    }

    public final long getBaseOffset() {
        // Only the low half is tested for the marker.
        if ((int)this.cachedOffset == Integer.MIN_VALUE) {
            LayoutNode startNode = ((BlockLayoutNode)this.element).lastSibling();
            this.cachedOffset = Strings.packIntPair(startNode.left, startNode.top);
        }
        return this.cachedOffset;
    }

    public final CloneableDictionary getPath() {
        // A null cachedPath means the path has not been built yet.
        if (this.cachedPath == null) {
            CloneableDictionary value1;
            TableLayoutBox currentBox = (TableLayoutBox)((FlowBoxNode)((BlockLayoutNode)this.element).getOwner()).parent;
            if (currentBox.needsWidthCalculation()) {
                value1 = new CloneableDictionary();
                // merge the settings of the leading hidden nodes
                FlowBoxNode node = (FlowBoxNode) currentBox.firstChild;
                // Walks from the first child through leftChild links and stops at the first child
                // that is not hidden.
                while (node != null && ((RenderProperties)node.style).hidden) {
                    value1.add((CloneableDictionary)node.firstChild3.getAps());
                    node = (FlowBoxNode) node.leftChild;
                }
                LayoutNode firstBlockNode = (BlockLayoutNode)((FlowBoxNode)currentBox.firstChild).firstChild3;
                // Each half is the first block's offset to the root minus its own left or top: a
                // root x of 12000 with left 2000 gives 10000.
                long offset = Strings.packIntPair((int) firstBlockNode.getOffsetToRoot() - firstBlockNode.left,
                        (int) (firstBlockNode.getOffsetToRoot() >> 32) - firstBlockNode.top);
                // packFixedPoint yields float bit patterns, which are read back with
                // intBitsToFloat for x and highFloat for y.
                long offsetBounds = DateParseHelper.packFixedPoint(offset);
                AffineTransform matrix = value1.parent = new AffineTransform();
                int offsetBits = (int) offsetBounds;
                matrix.preTranslate(Float.intBitsToFloat(offsetBits), DateParseHelper.highFloat(offsetBounds), 1);
                Rect2 bounds = DateParseHelper.scaleDown(ChartWriter.createLineBox(
                        (BlockLayoutNode) ((FlowBoxNode) currentBox.firstChild).firstChild3,
                        -(int)(offset >> 32L), currentBox.getWidthSum()));
                // Subtracts the same x translation that was placed in the matrix.
                bounds = new Rect2(bounds.x - Float.intBitsToFloat(offsetBits), bounds.y, bounds.width, bounds.height);
                value1.value = ContainerNode2.fromReader(bounds);
            } else {
                value1 = null;
            }
            this.cachedPath = value1;
            // The width sum is in thousandths, so 24000 pre-translates the path by -24.0 on y.
            float dy = currentBox.getWidthSum() / 1000.0F;
            this.cachedPath.parent.preTranslate(0.0F, -dy, 1);
        }
        return this.cachedPath;
    }

    public GlyphRun(LayoutNode part) {
        super(part);
    }
}
