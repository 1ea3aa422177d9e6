/*
 * Pair of 16-bit values read from a DataReader and written back as two shorts.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class ShortPair implements RecordWriter
{
    public int first;
    public int second;

    public ShortPair()
    {
    }

    public ShortPair(DataReader reader)
    {
        // The mask keeps first in the range 0 to 65535.
        first = reader.readShort() & 0xffff;
        second = reader.readUShort();
    }

    @Override
			public final void writeTo(BigEndianWriter writer)
    {
        // The casts keep only the low 16 bits, so a value of 65536 would be written as 0.
        writer.writeShort((short)first);
        writer.writeShort((short)second);
    }
}
