/*
 * Reads one unsigned 16-bit value and discards it; the record keeps no data.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipUnsignedWordRecord extends Chunk {
    public SkipUnsignedWordRecord() {
        super(0x12A);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
    }
}
