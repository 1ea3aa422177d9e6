/*
 * Consumes one unsigned 16-bit value without keeping it; no playback is defined.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipWordValueRecord extends Chunk {
    public SkipWordValueRecord() {
        super(0x139);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
    }
}
