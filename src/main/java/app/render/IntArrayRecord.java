/*
 * Reads and writes a record body made of 32-bit ints whose count is the header's instance field;
 * writeBody copies the array length into that field before writing the values.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import java.util.Arrays;

/**
 * Wrapper for a binary list of four-byte values.
 *
 */
public final class IntArrayRecord extends BinaryRecord4
{
    public int[] values;

    /**
     * Creates a new instance.
     */
    public IntArrayRecord()
    {
        super(61726, 0);
    }

    @Override
    public final void readBody(DataReader reader)
    {
        int len = this.headerInfo.instance;
        // The capacity starts at no more than 1024 and doubles as values arrive, capped at len. A
        // count of 3000 grows 1024, then 2048, then 3000, so a large header count only allocates
        // as reads succeed.
        int[] read = new int[Math.min(len, 1024)];

        for (int i = 0; i < len; i++)
        {
            if (i == read.length)
            {
                read = Arrays.copyOf(read, (int)Math.min((long)len, read.length * 2L));
            }

            read[i] = reader.readInt();
        }

        this.values = read;
    }

    @Override
    public final void writeBody(BigEndianWriter stream)
    {
        this.headerInfo.instance = this.values.length;

        for (int i = 0; i < this.values.length; i++)
        {
            stream.writeInt(this.values[i]);
        }
    }
}
