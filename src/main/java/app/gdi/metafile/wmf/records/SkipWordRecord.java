/*
 * Consumes one unsigned 16-bit value and keeps nothing.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipWordRecord extends Chunk {
    public SkipWordRecord() {
        super(0x108);
    }

    @Override
    public final void readPayload(ByteSource bs, final int dataSize) {
        ((BinaryReader) bs).readUnsigned16();
    }
}
