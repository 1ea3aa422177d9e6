/*
 * Reads a size into a rectangle anchored at the origin.
 */
package app.gdi.records.base;

import android.graphics.Rect;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;

public class RectRecord extends Chunk {

    public RectRecord(int ix) {
        super(ix);
    }

    public Rect rect;

    @Override
    public void readPayload(ByteSource src, int length) {
        BinaryReader r = (BinaryReader) src;
        // The first int becomes the right edge and the second the bottom, so width and height
        // equal the two values read.
        rect = new Rect(0, 0, r.readInt(), r.readInt());
    }

    @Override
    public String toString() {
        return super.toString() + String.format(" w: %1$d h: %2$d", rect.width(), rect.height());
    }
}
