/*
 * Reads four unsigned 16-bit values and discards them all; the record holds no fields and no
 * playback.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipFourWordsRecord2 extends Chunk {
    public SkipFourWordsRecord2() {
        super(0x410);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
        r.readUnsigned16();
        r.readUnsigned16();
        r.readUnsigned16();
    }
}
