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
    public LayoutParams owner;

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
    public ArrayRowSource(LayoutParams owner, SortedArrayMap columns)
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
        // kind must be a valid index into the border slots, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return ChartWriter.fromSpacing(this.owner.getSubState().slots[kind]);
    }

    @Override
    public final SortedArrayMap getLock()
    {
        // The column storage given to the constructor serves as the lock.
        return this.columns;
    }
}
