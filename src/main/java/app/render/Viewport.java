package app.render;

/**
 * What the binary document writer knows of the table it is in: the document, the table, and
 * whether the table's style is turned into direct formatting, which a table with a style of its
 * own (any but 0x0B, the plain table style) needs, as the binary format keeps no table styles.
 */
public final class Viewport {
    public final Document2 document;
    public final Table table;
    public final boolean directFormatting;

    public Viewport(Document2 document, Table table) {
        this.document = document;
        this.table = table;
        this.directFormatting = table.getFirstRowNode() != null && table.getFirstRowNode().state.getRoundedCorners() != 0x0b;
    }
}
