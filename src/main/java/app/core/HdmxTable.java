/*
 * Serializes an hdmx table: a version, the record count and the fixed record size, then each
 * record's pixel size, maximum width and widths, padded out to that record size.
 */
package app.core;

public final class HdmxTable extends ByteWriter {
    public int recordSize;
    public int format;
    public int version;
    public HdmxRecord[] records;

    @Override
    public final void writeTo(CffOutput output) {
        output.writeUInt16(this.version & '\uffff');
        output.writeInt16(this.records.length);
        output.writeUInt32(this.recordSize);

        for(int i = 0; i < this.records.length; ++i) {
            HdmxRecord record = this.records[i];
            if (this.recordSize < record.widths.length + 2) {
                throw new IllegalStateException("Wrong hdmx device record size.");
            }

            output.writeByte(record.pixelSize);
            output.writeByte(record.maxWidth);
            output.writeBytes(record.widths);
            // Padding moves the stream position instead of writing bytes; e.g. recordSize 8 with 5
            // widths advances 1 byte (8 - (5 + 2)).
            output.writer.stream.setPosition(output.writer.stream.getPosition() + (this.recordSize - (record.widths.length + 2)));
        }

    }
}
