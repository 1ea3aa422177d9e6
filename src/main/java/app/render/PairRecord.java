package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * A fixed 12-byte big-endian record: short kind, int position, short count, int length. The owner
 * field (the stored properties it points at) is neither written nor read here.
 */
public final class PairRecord implements RecordWriter {
    public short kind;
    public long position;
    public short count;
    public long length;
    public RenderResult owner;

    @Override
    public final void writeTo(BigEndianWriter writer) {
        short kind = this.kind;
        writer.writeShort(kind);

        // Only the low 32 bits of position and length are written. Reading sign-extends, so a
        // stored 0xFFFFFFFF comes back as -1.
        int position = (int) this.position;
        writer.writeInt(position);

        short count = this.count;
        writer.writeShort(count);

        int length = (int) this.length;
        writer.writeInt(length);
    }

    public PairRecord() {
    }

    public PairRecord(DataReader reader) {
        short kind = reader.readShort();
        this.kind = kind;

        long position = reader.readInt();
        this.position = position;

        short count = reader.readShort();
        this.count = count;

        long length = reader.readInt();
        this.length = length;
    }
}
