/*
 * Parses a region object out of the payload and discards it; the record keeps no data.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.emf.reader.ByteSource;
import app.gdi.metafile.wmf.objects.RegionObject;

public final class RegionRecord extends Chunk {
    public RegionRecord() {
        super(0x6ff);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        new RegionObject(bs);
    }
}
