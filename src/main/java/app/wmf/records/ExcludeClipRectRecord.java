/*
 * Reads a rectangle from the record, and when played takes that rectangle out of the canvas's
 * current clip region.
 */
package app.wmf.records;

import android.graphics.Rect;
import android.graphics.Region;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;

public final class ExcludeClipRectRecord extends Chunk {
    public Rect bounds;

    public ExcludeClipRectRecord() {
        super(0x415);
    }

    @Override
    public final void play(final RenderContext context) {
        // The rectangle is taken out of the current clip.
        context.canvas.clipRect(bounds, Region.Op.DIFFERENCE);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        // The four signed 16-bit values come in reverse order: bottom, right, top, then left.
        final int bottom = r.readShort();
        final int right = r.readShort();
        final int top = r.readShort();
        final int left = r.readShort();
        // For example, read values 50, 40, 10, 20 give Rect(20, 10, 40, 50).
        bounds = new Rect(left, top, right, bottom);
    }
}
