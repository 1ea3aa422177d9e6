package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * A complex OfficeArt property kept as its raw bytes, under property id 1792.
 */
public final class RawBytesProperty extends AbstractElement
{
    public byte[] value;

    public RawBytesProperty(int id, int size)
    {
        super(id, size);
    }

    /**
     * Wraps existing bytes under property 1792, using their length as the size.
     */
    public RawBytesProperty(byte[] value)
    {
        super(1792, value.length);
        this.value = value;
    }

    @Override
    public final void emit(DataReader r)
    {
        value = r.readBytes(code);
    }

    /**
     * Writes the stored bytes unchanged.
     */
    @Override
    public final void emitEnd(BigEndianWriter w)
    {
        w.write(value);
    }
}
