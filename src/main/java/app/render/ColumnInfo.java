package app.render;

/**
 * A node with the index, label, span and flags of a column.
 */
public class ColumnInfo extends Node2 implements IdentifiedNode
{
    public int columnIndex;
    public String label;
    public int span;
    public int flags;

    @Override
    @Deprecated
    public int getColumnIndex()
    {
        return this.columnIndex;
    }

    @Override
    @Deprecated
    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    /**
     * The next field id from the context becomes the column index. label stays null, and span and
     * flags stay 0.
     */
    public ColumnInfo(Document3 context)
    {
        super(context);
        this.columnIndex = context.nextFieldId();
    }

    /**
     * Creates a column with no flags set.
     *
     * @param internal Reference to the content context.
     */
    public ColumnInfo(Document3 internal, int columnIndex, String label, int span) {
        super(internal);
        this.columnIndex = columnIndex;
        this.label = label;
        this.span = span;
        this.flags = 0;
    }

    /**
     * Creates a column without a content context.
     *
     * @param internal Not used.
     * @param columnIndex The index of the column.
     * @param label The label of the column.
     * @param span The span of the column.
     * @param flags The flags of the column.
     */
    public ColumnInfo(Document3 internal, int columnIndex, String label, int span, int flags)
    {
        // The context argument is ignored, and null is passed to the base class instead.
        super(null);
        this.columnIndex = columnIndex;
        this.label = label;
        this.span = span;
        this.flags = flags;
    }

    public final boolean hasHiddenFlag()
    {
        // This tests bit 15 (0x8000). For example, flags 0x8305 are hidden.
        return (this.flags & 32768) == 32768;
    }

    public final int getLevel()
    {
        // This reads bits 8 to 14 (0x7F00), giving 0 to 127. For example, flags 0x8305 give level
        // 3.
        return (this.flags & 32512) >> 8;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        return isValidVisitorAction(visitor.visitColumnInfo(this));
    }

    @Override
    public int getNodeType()
    {
        return 11;
    }
}
