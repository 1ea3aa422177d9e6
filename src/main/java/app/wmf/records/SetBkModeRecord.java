/*
 * Reads the background mode as one unsigned 16-bit value into the mode field held by the
 * superclass.
 */
package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import d.f.a.d.records.ModeIntRecord;

public final class SetBkModeRecord extends ModeIntRecord {
    public SetBkModeRecord() {
        super(0x102);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        mode = ((BinaryReader) bs).readUnsigned16();
    }
}
