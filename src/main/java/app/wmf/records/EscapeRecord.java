package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;

import java.io.IOException;

/**
 * A device escape: a function code and data for the printer driver, which drawing skips.
 */
public final class EscapeRecord extends Chunk {
    public EscapeRecord() {
        super(0x626);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) throws IOException {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16(); // escape function
        final int byteCount = r.readUnsigned16();
        bs.skipBytes(Math.min(byteCount, dataSize - 4));
    }
}
