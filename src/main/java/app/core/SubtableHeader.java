/*
 * Writes a cmap format 12 subtable in which every entry becomes one group covering a single key:
 * the key as both range start and end, then its stored value.
 */
package app.core;

/**
 * Cmap subtable written in format 12.
 */
public final class SubtableHeader extends Filter {
    public int format;

    public SubtableHeader(int version, int encodingId, EncodingTable records, int format) {
        super(version, encodingId, records);
        this.format = format;
    }

    @Override
    public final void writeTo(CffOutput stream) {
        stream.writeUInt16(12);
        stream.writeUInt16(0);
        // Each group takes 12 bytes after a 16-byte header, so 3 entries give 52.
        int length = 16 + this.table.size * 12;
        stream.writeUInt32(length);
        stream.writeUInt32(this.format);
        stream.writeUInt32(this.table.size);

        for (int i = 0; i < this.table.size; ++i) {
            int start = this.table.keyAt(i);
            int end = (Integer) this.table.valueAt(i);
            stream.writeUInt32(start);
            stream.writeUInt32(start);
            stream.writeUInt32(end);
        }

    }


}
