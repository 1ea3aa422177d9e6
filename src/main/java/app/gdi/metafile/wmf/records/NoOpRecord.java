/*
 * Reads nothing from the payload; any playback behaviour is inherited from the parent class.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.SaveDcRecord2;
import app.emf.reader.ByteSource;

public final class NoOpRecord extends SaveDcRecord2 {
    public NoOpRecord() {
        super(0x001e);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
    }
}
