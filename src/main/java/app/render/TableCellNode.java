package app.render;

public class TableCellNode extends FrameContainer2 {
    public TableCellNode(final Document3 doc) {
        super(doc, 1);
    }

    @Override
    public final int acceptVisitorResult(final NodeVisitor4 visitor) {
        // Called when the visit enters the cell. visitAction below handles leaving it.
        return visitor.visitTableCellStart(this);
    }

    @Override
    public boolean accept(final NodeVisitor4 visitor) {
        // Visits the cell's start hook, its children and then its end hook.
        return this.acceptVisitor(visitor);
    }

    @Override
    public final int visitAction(final NodeVisitor4 visitor) {
        return visitor.visitTableCellEnd(this);
    }

    @Override
    public int getNodeType() {
        return 3;
    }

    public StyleNode getTableCell() {
        return (StyleNode) this.getParentNode();
    }

    /**
     * The section of this body, which holds the section's headers and footers beside the body;
     * the OpenDocument table reader fills them from the master page.
     */
    public StyleNode getContent() {
        return getTableCell();
    }

    /**
     * The first paragraph of this body, where section-start settings apply; an empty one is
     * appended when the body has none.
     */
    public StyledBox ensureTable() {
        StyledBox first = firstBox();
        return first != null ? first : createChild(null);
    }

    /**
     * Set once a converter has started filling the body with table cells.
     */
    public boolean initialized;

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void setInitialized(boolean value) {
        this.initialized = value;
    }

    /**
     * The last block-level node of the body: a paragraph, a table or a structured block.
     */
    public final Node2 getLastBlock() {
        return this.lastChild;
    }
}
