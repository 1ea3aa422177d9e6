/*
 * Reads the mapping-mode code as an unsigned 16-bit value and stores the MapMode constant that
 * byCode gives for it.
 */
package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.constants.MapMode;
import d.f.a.d.records.MapModeRecord;

public final class SetMapModeRecord extends MapModeRecord {
    public SetMapModeRecord() {
        super((byte) 0);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        mode = MapMode.byCode.get(((BinaryReader) bs).readUnsigned16());
    }
}
