/*
 * Reads a positioned text-style record into an AnsiString: origin, a byte count, flags, an
 * optional clip rectangle, the bytes with word padding, and, when the payload has room left, one
 * unsigned 16-bit value per byte.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Point;
import android.graphics.Rect;

import app.gdi.object.AnsiString;
import app.gdi.records.base.BitmapRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class DibBitmapRecord extends BitmapRecord {

    public DibBitmapRecord() {
        super(0xA32);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        dib = new AnsiString();
        final BinaryReader r = (BinaryReader) bs;
        // Fixed header size in bytes used by the room check below; it grows from 8 to 16 when the
        // four clip words are present.
        int wplRop = 8;

        final int y = r.readShort();
        final int x = r.readShort();
        r.extendBounds(x, y);
        dib.origin = new Point(x, y);
        int bitCount = r.readUnsigned16();
        dib.flags = r.readUnsigned16();

        /* capture text clip rect. */
        if ((dib.flags & 0x0006) != 0) {
            wplRop = 16;
            dib.closed = (dib.flags & 0x0004) != 0;
            dib.clip = new Rect(r.readUnsigned16(), r.readUnsigned16(), r.readUnsigned16(), r.readUnsigned16());
        }

        final byte[] data = r.readByteArray(bitCount);
        dib.data = data;
        // An odd byte count carries one pad byte, and bitCount is bumped so the room check counts
        // it, e.g. 5 bytes become 6.
        if (bitCount % 2 == 1) {
            r.readByte();
            bitCount++;
        }
        if (dataSize > wplRop + bitCount) {
            final int[] colorIndexes = new int[bitCount];
            for (int i = 0; i < data.length; i++) {
                colorIndexes[i] = r.readUnsignedShort();
            }
            dib.indices = colorIndexes;
        }
    }
}
