/*
 * Scoped action that lays out floats for a table range. It returns at once for a null, boundary or
 * empty range. Otherwise it derives two filter flags from the owner's char count and passes an
 * Unescaper over the table to LineBreaker2.layoutFloats, ending at the owner context's endMarker.
 */
package app.render;

public final class RowBorderDrawer extends ScopedAction
{
    public RowBorderDrawer(FieldBase action, ElementRange element)
    {
        super(action);
        table = element;
    }

    @Override
    public final void execute()
    {
        if(table == null)
            return;
        if(table.isBoundary() || table.isEmpty())
            return;
        boolean pasteSkipEmpty = ReferenceLookup2.skipsEmpty(owner.getCharCount());
        // True only for a char count of exactly 35, which turns off the filter's second argument.
        boolean longTables = owner.getCharCount() == 35;
        Unescaper filter = new Unescaper(table, !longTables, !pasteSkipEmpty);
        LineBreaker2.layoutFloats(table, owner.context.endMarker, filter, null, false, true);
    }

    public ElementRange table;
}
