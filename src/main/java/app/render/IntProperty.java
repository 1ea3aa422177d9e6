package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * The client textbox record (0xF00D). value is the shape's text id, shape property 128.
 */
public final class IntProperty extends BinaryRecord4
{
    public int value;

    public IntProperty()
    {
        super(61453, 0);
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
