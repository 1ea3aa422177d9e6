package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;

/**
 * Whether the font mapper should prefer fonts matching the device's aspect ratio; fonts here are
 * matched by name, so the flags are only read.
 */
public final class SetMapperFlagsRecord extends Chunk {
    public SetMapperFlagsRecord() {
        super(0x231);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        ((BinaryReader) bs).readIntNarrow();
    }
}
