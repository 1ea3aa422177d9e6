package app.render;

import app.core.ByteBuffer2;

/**
 * Writes the RTF definition of table rows (\trowd, the row properties, and each cell's
 * properties closed by its \cellx), and keeps the table nesting and row numbering while a
 * document is written. The definition of a top-level row is also kept in rowBuffer, through
 * rowOutput, so that it can be written again where the table's first paragraph starts.
 */
public final class RowWriter {
    public DocumentContext2 context;
    public Nesting nesting = new Nesting();
    public boolean pendingFlush;
    public ByteBuffer2 rowBuffer = new ByteBuffer2(0);
    public RtfWriter rowOutput = new RtfWriter(this.rowBuffer);
    public RowNode currentRow;
    public int rowIndex;
    public int savedRowIndex;

    public RowWriter(DocumentContext2 context) {
        this.context = context;
    }

    public final boolean isNested() {
        return this.nesting.depth > 1;
    }

    /**
     * The definition written at the end of a row; the next row takes the next index.
     */
    public final void writeRow(RowNode row) {
        writeRowDefinition(row);
        this.rowIndex++;
    }

    public final void writeRowDefinition(RowNode row) {
        RtfWriter2 out = this.context.textState;
        out.writeControlWord("\\trowd");
        out.writeIntValue("\\irow", this.rowIndex);
        out.writeIntValue("\\irowband", this.rowIndex);
        if (row.state != null) {
            this.context.listState.writeRowProperties(row.state, false);
        }

        // \cellx is each cell's right edge: the widths (property 3010, in twips) added up.
        int right = 0;
        for (CellRef cell : row) {
            if (cell.propertyStore != null) {
                this.context.styleState.writeCellProperties(cell.propertyStore, false);
                Object width = cell.propertyStore.getOrDefault(3010);
                if (width instanceof Integer) {
                    right += (Integer) width;
                }
            }
            out.writeIntValue("\\cellx", right);
        }
    }

    /**
     * The depth of the table being written: 1 for a top-level table.
     */
    public static final class Nesting {
        public int depth;

        public final void push() {
            this.depth++;
        }

        public final void restore(int depth) {
            this.depth = depth;
        }
    }
}
