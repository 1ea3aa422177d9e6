/*
 * Keeps a record's content as uninterpreted bytes. emit reads as many bytes as the inherited code
 * field gives, and emitEnd writes that array back unchanged.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

// Record that keeps its content as raw bytes.
public final class BinaryRecord2 extends AbstractElement
{
    public byte[] data;

    public BinaryRecord2(int recordCode, int recordInstance)
    {
        super(recordCode, recordInstance);
    }

    @Override
			public final void emit(DataReader reader)
    {
        // emitEnd writes whatever this field holds, so emit has to run before it.
        data = reader.readBytes(code);
    }

    @Override
			public final void emitEnd(BigEndianWriter writer)
    {
        writer.writeBytes(data);
    }
}
