/*
 * Reads two unsigned 16-bit values and throws both away; no state or playback is added.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipTwoValuesRecord extends Chunk {
    public SkipTwoValuesRecord() {
        super(0x20A);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
        r.readUnsigned16();
    }
}
