/*
 * A byte blob stored with a length prefix, written as one unsigned byte or as a 16-bit value
 * depending on byteFormat. The reader and the writer must use the same format.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public class LengthPrefixedBytes extends ChecksumBlob implements Writable {

    public LengthPrefixedBytes() {
    }

    public LengthPrefixedBytes(final byte[] data) {
        super(data);
    }

    public LengthPrefixedBytes(final DataReader bb, final boolean byteFormat) {
        final int n = byteFormat ? (bb.readByte() & 0xFF) : bb.readUInt16();
        this.data = bb.readBytes(n);
    }

    @Override
    public final void writeTo(final BigEndianWriter wr, final boolean byteFormat) {
        if (byteFormat) {
            // The cast keeps only the low 8 bits, so data must be at most 255 bytes in this
            // format.
            wr.writeByte((byte)this.data.length);
        }
        else {
            wr.writeShort((short)this.data.length);
        }
        wr.writeBytes(this.data);
    }

    @Override
    public final int getByteSize() {
        // Counts a one-byte prefix plus the data, and counts an empty blob as zero.
        if (this.data.length == 0) {
            return 0;
        }
        return this.data.length + 1;
    }
}
