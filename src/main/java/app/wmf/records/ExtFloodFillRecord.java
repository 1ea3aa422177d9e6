package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;

/**
 * A flood fill from a point; the canvas can't fill by the colours already drawn, so the record is
 * only read.
 */
public final class ExtFloodFillRecord extends Chunk {
    public ExtFloodFillRecord() {
        super(0x548);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16(); // fill mode
        r.readColor();
        r.readShort(); // y
        r.readShort(); // x
    }
}
