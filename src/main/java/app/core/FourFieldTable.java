/*
 * Stores records of four longs side by side in the inherited flat array, with field f of record i
 * at slot i * 4 + f; field 2 of record 3 is slot 14. The getters read through the inherited get,
 * the setters for fields 1 to 3 write data directly, and setAll adds a whole record.
 */
package app.core;

/**
 * Table of records with four long fields each.
 */
public final class FourFieldTable
    extends PackedLongArray
{
    public FourFieldTable(int initialCapacity)
    {
        super(initialCapacity);
    }

    /** {@inheritDoc} */
    @Override
    public final int elementWidth()
    {
        return 4;
    }

    public final long getField0(final int index)
    {
        return get(index, 0);
    }

    public final long getField1(final int index)
    {
        return get(index, 1);
    }

    public final long getField2(final int index)
    {
        return get(index, 2);
    }

    public final long getField3(final int index)
    {
        return get(index, 3);
    }

    /**
     * Overwrites in place. No setter exists for field 0, which only setAll supplies.
     */
    public final void setField1(final int index, final long value)
    {
        int dataOffset =
            index * elementWidth() + 1;
        data.set(dataOffset, value);
    }

    public final void setField2(final int index, final long value)
    {
        int dataOffset =
            index * elementWidth() + 2;
        data.set(dataOffset, value);
    }

    public final void setField3(final int index, final long value)
    {
        int dataOffset =
            index * elementWidth() + 3;
        data.set(dataOffset, value);
    }

    /**
     * The order of the four add calls fixes which value lands at which field offset of the new
     * record.
     */
    public final void setAll(long field0, long field1, long field2, long field3)
    {
        add(field0);
        add(field1);
        add(field2);
        add(field3);
    }
}
