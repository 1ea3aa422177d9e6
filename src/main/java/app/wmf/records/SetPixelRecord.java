/*
 * Reads one coloured point and, when played, paints it as a one-unit square on the canvas.
 */
package app.wmf.records;

import android.graphics.Paint;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;

public final class SetPixelRecord extends Chunk {
    public int color;
    public int x;
    public int y;

    public SetPixelRecord() {
        super(0x41F);
    }

    @Override
    public final void play(final RenderContext context) {
        // The square runs from (x, y) to (x + 1, y + 1); a point at (5, 7) fills 5 to 6 across and
        // 7 to 8 down.
        final Paint paint = new Paint();
        paint.setColor(color);
        context.canvas.drawRect(x, y, x + 1, y + 1, paint);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        // The colour comes first in the record, then y before x.
        color = r.readColor();
        y = r.readShort();
        x = r.readShort();
        r.extendBounds(x, y);
    }
}
