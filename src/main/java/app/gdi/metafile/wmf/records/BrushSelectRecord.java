/*
 * Reads a brush object from the payload and, at playback, stores it in the context's object table,
 * keeping the returned slot index in idx_0.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.SelectObject;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;
import app.gdi.metafile.wmf.objects.BrushObject;

public final class BrushSelectRecord extends SelectObject {
    public BrushSelectRecord() {
        super(0x2FC);
    }

    @Override
    public final void play(final RenderContext context) {
        idx_0 = context.saveObject(payload);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        payload = new BrushObject();
        payload.read(bs);
    }
}
