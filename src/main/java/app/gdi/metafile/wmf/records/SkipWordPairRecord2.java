/*
 * Consumes a pair of unsigned 16-bit values without storing them; no playback is defined.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipWordPairRecord2 extends Chunk {
    public SkipWordPairRecord2() { super(0x211); }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsignedShort();
        r.readUnsignedShort();
    }
}
