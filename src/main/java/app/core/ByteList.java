package app.core;

import doc.util.Strings;

/**
 A growable list of bytes.
 */
public final class ByteList
{
    // The underlying byte buffer.
    public byte[] data = ByteList.EMPTY;
    // The number of items in the current instance.
    public int size;

    /**
     Initializes a new instance of the ByteList class.
     */
    public ByteList()
    {
    }

    public final void removeAt(int index)
    {
        Strings.checkIndex(index, this.size - 1, "index");
        int len = this.size - 1;
        this.size = len;
        if (index < len)
        {
            // Shifts the tail left by one over the removed byte.
            System.arraycopy(this.data, index + 1, data, index, len - index);
        }

        // The vacated last slot is zeroed so bytes beyond size stay 0.
        this.data[this.size] = 0;
    }

    /**
     Returns the current object as encoded string.
     @return The current object as encoded string.
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.size; ++i)
        {
            if (i != 0)
            {
                builder.append(" ");
            }
            // Bytes print as signed decimals separated by single spaces, e.g. 0xFF prints -1. An
            // empty list gives "".
            builder.append(this.data[i]);
        }
        return builder.toString();
    }

    /**
     Adds a single byte to the list.
     @param value The byte to add.
     */
    public final void add(byte value)
    {
        this.ensureCapacity(this.size + 1);
        this.data[this.size++] = value;
    }

    /**
     Ensures that there is enough space to hold a number of bytes
     on the current instance.
     @param minimum The minimum capacity.
     */
    public final void ensureCapacity(int minimum)
    {
        if (this.data.length >= minimum)
        {
            return;
        }

        int num;
        // Growth starts at 4, then doubles, but never falls below minimum. For example, length 4
        // needing 5 gives 8, and needing 20 gives 20.
        if (this.data.length == 0)
        {
            num = ByteList.InitialCapacity;
        }
        else
        {
            num = (this.data.length * 2);
        }

        // This also covers doubling that overflows to a negative value.
        if (num < minimum)
        {
            num = minimum;
        }

        setDataExact(num);
    }

    /**
     Resizes the underlying buffer to the specified capacity.
     @param val The new capacity.
     */
    private void setDataExact(int val)
    {
        // An unchanged capacity does nothing. Capacity below size is rejected.
        if (val != this.data.length)
        {
            Strings.checkNotNegative(val, "value");

            int size = this.size;
            if (val < size)
            {
                throw new IllegalArgumentException
                    ("The specified capacity is less than the current size.\r\nParameter name: value");
            }

            // Zero capacity reuses the shared EMPTY array instead of allocating.
            if (val > 0)
            {
                byte[] array = new byte[val];
                if (this.size > 0)
                {
                    System.arraycopy(this.data, 0, array, 0, this.size);
                }
                this.data = array;
            }
            else
            {
                this.data = ByteList.EMPTY;
            }
        }
    }

    /**
     The initial capacity value.
     */
    private final static int InitialCapacity = 4;

    /**
     Gets an empty data array.
     */
    public static byte[] EMPTY = new byte[0];
}
