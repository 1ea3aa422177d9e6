/*
 * Builds a palette object from the payload and, at playback, stores it in the context's object
 * table without keeping the returned index.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.gdi.object.Palette;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;

public final class PenRecord extends Chunk {
    public Palette brush;

    public PenRecord() {
        super(0xF7);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        brush = new Palette(bs);
    }

    @Override
    public final void play(final RenderContext context) {
        context.saveObject(brush);
    }
}
