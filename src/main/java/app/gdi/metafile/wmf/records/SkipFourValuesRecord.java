/*
 * Consumes four 16-bit values, two through readUnsigned16 and two through readUnsignedShort, and
 * stores none of them.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipFourValuesRecord extends Chunk {
    public SkipFourValuesRecord() {
        super(0x429);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16();
        r.readUnsigned16();
        r.readUnsignedShort();
        r.readUnsignedShort();
    }
}
