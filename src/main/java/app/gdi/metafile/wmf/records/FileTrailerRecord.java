/*
 * Reads a stretched bitmap record: raster operation, source rectangle and destination rectangle
 * stored height first, then decodes the remaining bytes into a bitmap, widening the reader's
 * bounds over the destination area.
 */
package app.gdi.metafile.wmf.records;

import java.io.IOException;

import app.render.DocUtils;
import d.f.a.d.records.StretchDibRecord;
import app.gdi.metafile.base.types.DibUsage;
import app.gdi.metafile.base.types.RasterOp2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class FileTrailerRecord extends StretchDibRecord {

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) throws IOException {
        final BinaryReader r = (BinaryReader) bs;
        rop = RasterOp2.fromValue(r.readIntNarrow());
        DibUsage.fromValue(r.readShort());
        usage = null;
        srcHeight = r.readShort();
        srcWidth = r.readShort();
        srcY = r.readShort();
        srcX = r.readShort();
        height = r.readShort();
        width = r.readShort();
        y = r.readShort();
        x = r.readShort();
        r.extendBounds(x, y);
        r.extendBounds(x + width, y + height);
        // The nine 16-bit fields take 18 of the 22 fixed bytes that precede the image data.
        final byte[] data = r.readBytes(dataSize - 22);
        bitmap = DocUtils.decodeBitmap(data);
    }

}
