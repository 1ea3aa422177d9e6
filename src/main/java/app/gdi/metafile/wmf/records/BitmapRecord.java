/*
 * Consumes a bitmap record whose layout depends on its size: exactly 18 bytes is the short form,
 * any other size is extended and carries header values plus row-padded pixel data that is
 * bounds-checked and skipped.
 */
package app.gdi.metafile.wmf.records;

import java.io.EOFException;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class BitmapRecord extends Chunk {
    public boolean isExtended;

    public BitmapRecord() {
        super(0x922);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) throws EOFException {
        isExtended = dataSize != 18;
        final BinaryReader r = (BinaryReader) bs;
        r.readInt();

        r.readUnsigned16();
        r.readUnsigned16();

        // Only the short form has a word at this position.
        if (!isExtended) {
            r.readUnsigned16();
        }

        r.readUnsigned16();
        r.readUnsigned16();
        r.readUnsigned16();
        r.readUnsigned16();

        if (isExtended) {
            r.readUnsigned16();
            final int width = r.readUnsigned16();
            final int height = r.readUnsigned16();
            r.readUnsigned16();
            r.readUnsignedByte();
            int n = r.readUnsignedByte();
            // The byte just read is multiplied by width and rounded up to 16-bit words: value 24
            // with width 3 gives (72+15)>>4 = 5 words, doubled to 10 bytes per row.
            n = n * width + 15 >> 4;
            n <<= 1;
            n = n * height;
            // A negative size means the product overflowed int.
            if (n < 0 || n > dataSize) {
                throw new EOFException("bitmap data exceeds record size");
            }
            r.readIntArray(n);
        }
    }
}
