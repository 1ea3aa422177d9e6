package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * Wrapper for a record of two unsigned 16-bit values.
 *
 */
public final class ShortPair2 implements RecordWriter
{
    /**
     * Creates a new instance.
     *
     * @param input the containing stream
     */
    public ShortPair2(DataReader input)
    {
        // Masking keeps the values unsigned. For example, a raw short of -1 is stored as 65535.
        this.first = input.readShort() & 0xFFFF;
        this.second = input.readShort() & 0xFFFF;
    }

    public int first;
    public int second;

    public ShortPair2()
    {
    }

    @Override
    public final void writeTo(BigEndianWriter output)
    {
        // The cast keeps the low 16 bits, so 65535 is written back as 0xFFFF.
        output.writeShort((short)this.first);
        output.writeShort((short)this.second);
    }
}
