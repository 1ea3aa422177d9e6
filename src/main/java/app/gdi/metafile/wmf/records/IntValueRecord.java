/*
 * Reads a single color value from the payload and stores it in the inherited align field.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.TextAlignRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class IntValueRecord extends TextAlignRecord {
    public IntValueRecord() {
        super(0x209);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        align = ((BinaryReader) bs).readColor();
    }
}
