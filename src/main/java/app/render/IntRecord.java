package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * The client anchor record (0xF010). value is the anchor index; Integer.MIN_VALUE marks a
 * shape without one.
 */
public final class IntRecord extends BinaryRecord4
{
    public int value;

    public IntRecord()
    {
        super(61456, 0);
    }

    @Override
    public final void readBody(DataReader reader)
    {
        this.value = reader.readInt();
    }

    @Override
    public final void writeBody(BigEndianWriter writer)
    {
        writer.writeInt(this.value);
    }
}
