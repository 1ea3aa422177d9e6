/*
 * Wraps a raw byte payload as an element. The byte-array constructor uses code 780 with the array
 * length as size, emit fills data by reading code bytes from a reader, and emitEnd writes data out
 * unchanged.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class BinaryRecord extends AbstractElement
{
    public byte[] data;

    public BinaryRecord(int code, int size)
    {
        super(code, size);
    }

    public BinaryRecord(byte[] data)
    {
        super(780, data.length);
        this.data = data;
    }

    @Override
    public final void emit(DataReader r)
    {
        data = r.readBytes(code);
    }

    @Override
    public final void emitEnd(BigEndianWriter w)
    {
        w.write(data);
    }
}
