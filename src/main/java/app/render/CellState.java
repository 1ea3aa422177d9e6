package app.render;

/**
 * One slot of a table grid built from rows that may differ in indent and cell widths. A
 * placeholder slot owns its style and has no cell; any other slot holds a copy of its cell's style.
 * verticalSpan counts the grid columns a merged cell covers and horizontalSpan the rows; both are 1
 * until the merges are resolved.
 */
public final class CellState {
    public boolean ownsStyle;
    public DocumentSettings style;
    public CellRef cellNode;
    public int verticalSpan = 1;
    public int horizontalSpan = 1;

    public CellState(boolean ownsStyle, DocumentSettings style, CellRef cellNode) {
        this.ownsStyle = ownsStyle;
        this.style = style;
        this.cellNode = cellNode;
    }
}
