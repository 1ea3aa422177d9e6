/*
 * Reads one unsigned 16-bit value and discards it; playback comes from the parent class.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.RestoreDcRecord2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class WordRecord extends RestoreDcRecord2 {
    public WordRecord() {
        super(0x127);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsignedShort();
    }
}
