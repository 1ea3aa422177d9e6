/*
 * Reports a header size of 108. After the base fields it writes four timestamps, a flags word, 36
 * reserved bytes and three zero ints, 68 bytes in all.
 */
package app.core;

public final class TimestampRecord extends BitmapInfoHeader {
    @Override
    public final int getHeaderSize() {
        return 108;
    }

    public long creationTime;

    public long modificationTime;

    public long accessTime;

    public long lastSavedTime;

    public int flags;

    public byte[] reserved;

    public TimestampRecord() {
        super();
        // The 36 reserved bytes are part of the 68 that write emits after the base fields.
        this.reserved = new byte[36];
    }

    @Override
    public final void write(BigEndianWriter writer) {
        super.write(writer);
        // Only the low 32 bits of each time are written, so 0x100000005 is written as 5.
        writer.writeInt((int)(this.creationTime & 0xFFFFFFFFL));
        writer.writeInt((int)(this.modificationTime & 0xFFFFFFFFL));
        writer.writeInt((int)(this.accessTime & 0xFFFFFFFFL));
        writer.writeInt((int)(this.lastSavedTime & 0xFFFFFFFFL));
        writer.writeInt(this.flags);
        writer.writeBytes(this.reserved);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(0);
    }
}
