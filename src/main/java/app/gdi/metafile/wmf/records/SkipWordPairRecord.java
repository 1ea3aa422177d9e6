/*
 * Reads two unsigned 16-bit values and discards both; the record keeps no data.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipWordPairRecord extends Chunk {
    public SkipWordPairRecord() {
        super(0x20F);
    }

    @Override
    public final void readPayload(ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsignedShort();
        r.readUnsignedShort();
    }
}
