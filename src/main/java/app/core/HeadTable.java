/*
 * Reads and writes a fixed-layout font header: a 32-bit version followed by sixteen 16-bit fields,
 * 36 bytes in all. The constructor reads the fields in the same order that writeTo emits them, so
 * a parsed table written back gives the same field values at the same offsets.
 */
package app.core;

public final class HeadTable extends ByteWriter {
    public long version;
    public short fontRevisionHigh;
    public short fontRevisionLow;
    public short checksumHigh;
    public int checksumAdjustment;
    public short flags;
    public short unitsPerEm;
    public short createdHigh;
    public short createdLow;
    public short modifiedHigh;
    public short modifiedLow;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public short macStyle;
    public int glyphDataFormat;

    @Override
    public final void writeTo(CffOutput stream) {
        stream.writeUInt32(this.version);
        stream.writeShort(this.fontRevisionHigh);
        stream.writeShort(this.fontRevisionLow);

        stream.writeShort(this.checksumHigh);
        // checksumAdjustment and glyphDataFormat were read unsigned into int fields, from 0 to
        // 65535. Masking with 0xFFFF writes back exactly those 16 bits; for example, 65535 goes
        // out as 0xFFFF.
        stream.writeShort(this.checksumAdjustment & 0xFFFF);

        stream.writeShort(this.flags);
        stream.writeShort(this.unitsPerEm);
        stream.writeShort(this.createdHigh);
        stream.writeShort(this.createdLow);
        stream.writeShort(this.modifiedHigh);
        stream.writeShort(this.modifiedLow);

        stream.writeShort(this.xMin);
        stream.writeShort(this.yMin);
        stream.writeShort(this.xMax);
        stream.writeShort(this.yMax);
        stream.writeShort(this.macStyle);
        stream.writeShort(this.glyphDataFormat & 0xFFFF);
    }

    public HeadTable(ByteSource reader) {
        this.version = reader.readUInt32();
        // Only version 0x00010000 is accepted; anything else stops parsing before any other field
        // is read. The mask compares the value as an unsigned 32-bit number.
        if ((this.version & 0xFFFFFFFFL) != 0x00010000L) {
            throw new UnsupportedOperationException("Unsupported font head version.");
        }

        this.fontRevisionHigh = reader.readShort();
        this.fontRevisionLow = reader.readShort();

        this.checksumHigh = reader.readShort();
        this.checksumAdjustment = reader.readUShort();

        this.flags = reader.readShort();
        this.unitsPerEm = reader.readShort();

        this.createdHigh = reader.readShort();
        this.createdLow = reader.readShort();
        this.modifiedHigh = reader.readShort();
        this.modifiedLow = reader.readShort();

        this.xMin = reader.readShort();
        this.yMin = reader.readShort();
        this.xMax = reader.readShort();
        this.yMax = reader.readShort();

        this.macStyle = reader.readShort();
        this.glyphDataFormat = reader.readUShort();
    }
}
