package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * The 12-byte data of one entry of a binary document's field code table: the index of its text
 * in the string table, then eight bytes that are kept as they were read.
 */
public final class FormatHolder implements RecordWriter {
    public int format;
    public byte[] reserved = new byte[8];

    public FormatHolder() {
    }

    public FormatHolder(DataReader reader) {
        this.format = reader.readInt();
        this.reserved = reader.readBytes(8);
    }

    @Override
    public void writeTo(BigEndianWriter out) {
        out.writeInt(this.format);
        out.writeBytes(this.reserved);
    }
}
