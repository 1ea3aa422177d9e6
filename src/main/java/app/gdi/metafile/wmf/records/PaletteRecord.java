/*
 * Reads a pen's style, width and color, skipping one 16-bit value between width and color, and at
 * playback stores the pen in the context's object table, keeping the returned slot index.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.object.Pen;
import d.f.a.d.records.IndexedRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;

public final class PaletteRecord extends IndexedRecord {
    public PaletteRecord() {
        super(0x2FA);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final Pen pen = new Pen();
        this.pen = pen;
        final BinaryReader r = (BinaryReader) bs;
        pen.style = r.readUnsigned16();
        pen.width = r.readShort();
        r.readShort();
        pen.color = r.readColor();
    }

    @Override
    public final void play(final RenderContext context) {
        index = context.saveObject(pen);
    }

}
