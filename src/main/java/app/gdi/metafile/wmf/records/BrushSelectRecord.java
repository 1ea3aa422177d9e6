package app.gdi.metafile.wmf.records;

import app.gdi.metafile.base.records.BrushObjectRecord;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;
import app.gdi.metafile.wmf.objects.BrushObject;

public final class BrushSelectRecord extends BrushObjectRecord {
    public BrushSelectRecord() {
        super(0x2FC);
    }

    @Override
    public final void play(final RenderContext context) {
        index = context.saveObject(payload);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        payload = new BrushObject();
        payload.read(bs);
    }
}
