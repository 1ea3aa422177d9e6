/*
 * Holds a record of five 32-bit values with a 16-bit hidden flag after the second one. The reader
 * constructor decodes the fields little-endian, and writeTo writes the same layout big-endian, so
 * a round trip reverses each field's byte order.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class BinaryRecord3 implements RecordWriter {
    public int left;
    public int top;
    public boolean hidden;
    public int right;
    public int bottom;
    public int flags;

    public BinaryRecord3(DataReader reader) {
        this.left = reader.readLEInt32();
        this.top = reader.readLEInt32();
        // Any nonzero short counts as hidden; writeTo always writes it back as 0 or 1.
        this.hidden = (reader.readLEInt16() != 0);
        this.right = reader.readLEInt32();
        this.bottom = reader.readLEInt32();
        this.flags = reader.readLEInt32();
    }

    public BinaryRecord3() {}

    @Override
    public final void writeTo(BigEndianWriter writer) {
        writer.writeInt(this.left);
        writer.writeInt(this.top);
        writer.writeShort((short) (this.hidden ? 1 : 0));
        writer.writeInt(this.right);
        writer.writeInt(this.bottom);
        writer.writeInt(this.flags);
    }
}
