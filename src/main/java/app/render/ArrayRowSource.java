package app.render;

import app.core.SortedArrayMap;

/**
 * Row object looked up in a SortedArrayMap.
 *
 */
public final class ArrayRowSource implements IndexedStore5
{
    /**
     * The row feature set.
     */
    public LayoutMetrics owner;

    /**
     * The column storage.
     */
    public SortedArrayMap columns;

    /**
     * Creates a new instance.
     *
     * @param owner the row feature set
     * @param columns the column storage
     */
    public ArrayRowSource(LayoutMetrics owner, SortedArrayMap columns)
    {
        this.owner = owner;
        this.columns = columns;
    }

    @Override
    public final Object getValue(int kind)
    {
        // Reads always return null, and setValue ignores writes.
        return null;
    }

    @Override
    public final void setValue(int kind, Object value)
    {
        // NOOP
    }

    @Override
    public final Object removeValue(int kind)
    {
        // kind must be a valid index into the sub-state values, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return ChartWriter.wrapValue(this.owner.getSubState().values[kind]);
    }

    @Override
    public final SortedArrayMap getLock()
    {
        // The column storage given to the constructor serves as the lock.
        return this.columns;
    }
}
