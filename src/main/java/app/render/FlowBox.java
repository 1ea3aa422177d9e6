package app.render;

import app.core.Bounds;

/**
 * Floating node of a positioned table. The table is the element, its positioning properties the
 * style, and the table's first block the node. The bounds are those of the table's layout box
 * (the block's kind 16 ancestor), placed by the table's horizontal and vertical settings.
 */
public final class FlowBox extends LayoutNode7 {

    public FlowBox(TableLayoutBox table, LayoutNode node) {
        super(table, ((DocumentDefaults2) table.style).style, node, node);
    }

    /**
     * Only a block of a table row can stand for a positioned table; any other part gives null.
     */
    public static LayoutNode7 createFor(LayoutNode g) {
        if (!(g instanceof BlockLayoutNode)) {
            return null;
        }
        LayoutNode5 row = ((BlockLayoutNode) g).parent;
        if (!(row instanceof FlowBoxNode) || !(row.parent instanceof TableLayoutBox)) {
            return null;
        }
        return new FlowBox((TableLayoutBox) row.parent, g);
    }

    public final TableLayoutBox getTable() {
        return (TableLayoutBox) this.element;
    }

    public final LayoutNode getTableBox() {
        return this.node.findAncestor(16);
    }

    @Override
    public final boolean isInlineLayout() {
        return true;
    }

    @Override
    public final int getTypeCode() {
        return 21595;
    }

    /**
     * The sum of the table's column widths.
     */
    @Override
    public final int getPreferredWidth() {
        return this.getTable().getWidthSum();
    }

    @Override
    public final Rect2 computeBounds() {
        LayoutNode box = this.getTableBox();
        int width = box != null ? box.getWidth() : this.getPreferredWidth();
        int height = box != null ? box.getHeight2() : 0;
        int left = this.computeTarget(width, 0);
        int top = this.computeEdge(height, 0);
        return this.adjustForOffset(new Rect2(left, top, width, height));
    }

    /**
     * The table lays out its own rows, so only the cached geometry is dropped.
     */
    @Override
    public final void invalidate() {
        this.clearCaches();
    }

    /**
     * Marks the node for another placement pass, with its geometry measured again.
     */
    @Override
    public final void relayout() {
        this.dirty = true;
        this.clearCaches();
    }

    /**
     * Text keeps the table's distances from it: indentRight on the left, indentFirst on top,
     * keepNext on the right and keepLines below, around the wrap of the border type.
     */
    @Override
    public final Rect2 toLocal(Rect2 rect) {
        Rect2 wrapped = rect.combine(this.style.borderType == 1 ? 2 : this.style.borderType, 0, Bounds.UNBOUNDED);
        return wrapped.expand(this.style.indentRight, this.style.indentFirst, this.style.keepNext, this.style.keepLines);
    }

    /**
     * Where the table stands in the text flow: the top of its layout box.
     */
    @Override
    public final int getDefaultVerticalPosition() {
        LayoutNode box = this.getTableBox();
        return box != null ? box.getTop() : this.node.getTop();
    }
}
