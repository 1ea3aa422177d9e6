/*
 * Reads a record payload into the PathShape held in dib, then plays it back by passing dib to the
 * render context's text drawing.
 */
package app.gdi.records.base;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;
import app.gdi.text.PathShape;

import java.io.IOException;

public abstract class BitmapRecord extends Chunk {
    public BitmapRecord(int tp) {
        super(tp);
    }

    public PathShape dib;
    public int colorUsage;
    public float xOffset, yOffset;

    /**
     * dib must already be set, since this method writes fields into it; the leading rect is read
     * and discarded.
     */
    public void readPayload(ByteSource src, int length) throws IOException {
        BinaryReader r = (BinaryReader) src;
        r.readRect();
        colorUsage = r.readIntNarrow();
        xOffset = r.readFloat();
        yOffset = r.readFloat();
        dib.origin = r.readPointUpdatingBounds();
        int count = r.readIntNarrow();
        // a string's type is the width of its characters in bytes: 1 for ANSI, 2 for UTF-16
        if (count < 0 || (long) count * (dib.getType() + 4L) > length) {
            throw new IllegalArgumentException("invalid character count: " + count);
        }
        r.readIntNarrow();
        dib.flags = r.readIntNarrow();
        r.readRect();
        r.readIntNarrow();
        dib.data = r.readBytes(dib.getType() * count);
        // the character data is padded to a 4-byte boundary
        if (dib.getType() * count % 4 != 0) {
            // E.g. type 1 with 5 characters leaves 5 % 4 = 1, so 3 padding bytes are skipped.
            for (int i = 0; i < 4 - dib.getType() * count % 4; i++) {
                r.readByte();
            }
        }
        dib.indices = new int[count];
        dib.size = 0;
        // size ends as the sum of all values in indices.
        for (int i = 0; i < count; i++) {
            dib.indices[i] = r.readIntNarrow();
            dib.size += dib.indices[i];
        }
    }

    @Override
    public final void play(RenderContext rc) {
        rc.drawText(dib);
    }

    @Override
    public String toString() {
        return super.toString() + " " + dib.getName();
    }
}
