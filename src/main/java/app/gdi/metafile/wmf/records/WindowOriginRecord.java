/*
 * Reads a window origin stored y then x as unsigned 16-bit values and, at playback, installs it in
 * the context and has the context recompute its matrix.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Point;

import d.f.a.d.records.SetOriginRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;

public final class WindowOriginRecord extends SetOriginRecord {
    public WindowOriginRecord() {
        super(0x20B);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        origin = new Point();
        final BinaryReader r = (BinaryReader) bs;
        final int y = r.readUnsignedShort();
        final int x = r.readUnsignedShort();
        origin.y = y;
        origin.x = x;
    }

    @Override
    public final void play(final RenderContext context) {
        context.windowOrigin = origin;
        // Recomputed right after the origin changes so later drawing uses the new origin.
        context.updateMatrix();
    }
}
