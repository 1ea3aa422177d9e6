/*
 * Consumes a palette object from the payload and discards it; the record keeps no data.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.gdi.object.Palette;
import app.emf.reader.ByteSource;

public final class ReadStateRecord extends Chunk {
    public ReadStateRecord() {
        super(0x436);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        new Palette(bs);
    }
}
