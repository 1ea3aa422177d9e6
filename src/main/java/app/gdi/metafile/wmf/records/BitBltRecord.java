/*
 * Parses a block-transfer record of raster operation, height, width and destination corner, widens
 * the reader's bounds over that rectangle, and at playback hands the rectangle and operation to
 * the rasterizer with a null source and zero source coordinates.
 */
package app.gdi.metafile.wmf.records;

import app.gdi.Chunk;
import app.gdi.metafile.base.types.RasterOp2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.wmf.raster.BitmapRasterizer;
import app.gdi.core.RenderContext;

public final class BitBltRecord extends Chunk {

    public int height;
    public int rasterOp;
    public int width;
    public int destX;
    public int destY;

    @Override
    public final void play(final RenderContext context) {
        final RasterOp2 rasterOp2 = RasterOp2.fromValue(rasterOp);
        BitmapRasterizer.draw(null, context.bitmap, context.canvas, context.fillPaint, 0, 0, 0, 0, destX, destY, width, height, rasterOp2);
    }

    public BitBltRecord() {
        super(0x61D);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        rasterOp = r.readIntNarrow();
        height = r.readUnsignedShort();
        width = r.readUnsignedShort();
        destY = r.readUnsignedShort();
        destX = r.readUnsignedShort();
        // Both corners are added so the bounds cover the whole area, e.g. destX 10 with width 5
        // extends x from 10 to 15.
        r.extendBounds(destX, destY);
        r.extendBounds(destX + width, destY + height);
    }
}
