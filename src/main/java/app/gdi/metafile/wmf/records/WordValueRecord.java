/*
 * Reads one unsigned 16-bit value into the inherited objectIndex field; all other behaviour comes
 * from the parent class.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.SelectObjectRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class WordValueRecord extends SelectObjectRecord {
    public WordValueRecord() {
        super(0x12D);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        objectIndex = r.readUnsigned16();
    }
}
