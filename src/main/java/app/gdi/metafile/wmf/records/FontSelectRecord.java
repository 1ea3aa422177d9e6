/*
 * Builds a font object from the payload and its size and, at playback, stores it in the context's
 * object table, recording the slot index in fontIndex2, which toString prints along with the font.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.FontPanoseRecord;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;
import app.gdi.metafile.wmf.objects.FontObject;

public final class FontSelectRecord extends FontPanoseRecord {
    public int fontIndex2;
    public FontObject font;

    public FontSelectRecord() {
        super(0x2FC);
    }

    @Override
    public final void play(final RenderContext context) {
        fontIndex2 = context.saveObject(font);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        font = new FontObject(bs, dataSize);
    }

    @Override
    public final String toString() {
        return super.toString() + "font: " + font.toString() + " index:" + fontIndex2;
    }
}
