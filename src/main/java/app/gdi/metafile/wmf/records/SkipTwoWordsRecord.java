/*
 * Consumes two unsigned 16-bit values and stores neither; no playback is defined.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipTwoWordsRecord extends Chunk {
    public SkipTwoWordsRecord() { super(0x228); }

    @Override
    public final void readPayload(ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
        r.readUnsigned16();
    }
}
