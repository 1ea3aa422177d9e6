/*
 * Consumes a single unsigned 16-bit value without storing it; nothing else is read.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipSignedWordRecord extends Chunk {
    public SkipSignedWordRecord() {
        super(0x12B);
    }

    @Override
    public final void readPayload(ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
    }
}
