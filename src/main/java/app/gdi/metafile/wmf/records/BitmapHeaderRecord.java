/*
 * Reads a bitmap object header, computes the size of its row-padded pixel data, rejects sizes
 * larger than the record, then consumes a fixed 18-byte block and that data without keeping
 * either.
 */
package app.gdi.metafile.wmf.records;

import java.io.EOFException;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.metafile.wmf.objects.BitmapObject;

public final class BitmapHeaderRecord extends Chunk {
    public BitmapObject bitmapInfo;

    public BitmapHeaderRecord() {
        super(0x1f9);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) throws EOFException {
        bitmapInfo = new BitmapObject(bs);

        // bit rows are padded to 16 bits
        int imageDataSize = bitmapInfo.width * bitmapInfo.bitsPerPixel + 15 >> 4;
        // Words per row become bytes per row: width 10 at 1 bit gives (10+15)>>4 = 1 word, doubled
        // to 2 bytes, then multiplied by height.
        imageDataSize <<= 1;
        imageDataSize *= bitmapInfo.height;

        // A negative total means the multiplication overflowed int.
        if (imageDataSize < 0 || imageDataSize > dataSize) {
            throw new EOFException("bitmap data exceeds record size");
        }

        final BinaryReader r = (BinaryReader) bs;
        r.readByteArray(18);
        r.readIntArray(imageDataSize);
    }
}
