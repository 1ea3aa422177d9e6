/*
 * Consumes four single unsigned bytes and keeps none of them; the record stores no data and
 * overrides no playback.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class SkipFourShortsRecord extends Chunk {
    public SkipFourShortsRecord() {
        super(0x201);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsignedByte();
        r.readUnsignedByte();
        r.readUnsignedByte();
        r.readUnsignedByte();
    }
}
