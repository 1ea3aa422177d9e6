package app.gdi.records.base;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;
import app.gdi.text.PathShape;

public abstract class BitmapRecord extends Chunk {
    public BitmapRecord(int tp) {
        super(tp);
    }

    public PathShape dib;
    public int colorUsage;
    public float xOffset, yOffset;

    public void readPayload(ByteSource src, int length) {
        BinaryReader r = (BinaryReader) src;
        r.readRect();
        colorUsage = r.readIntNarrow();
        xOffset = r.readFloat();
        yOffset = r.readFloat();
        dib.referencePoint = r.readPoint();
        int count = r.readIntNarrow();
        if (count < 0 || (long) count * (dib.bytesPerChar() + 4L) > length) {
            throw new IllegalArgumentException("invalid character count: " + count);
        }
        r.readIntNarrow();
        dib.options = r.readIntNarrow();
        r.readRect();
        r.readIntNarrow();
        dib.textBytes = r.readBytes(dib.bytesPerChar() * count);
        // the character data is padded to a 4-byte boundary
        if (dib.bytesPerChar() * count % 4 != 0) {
            for (int i = 0; i < 4 - dib.bytesPerChar() * count % 4; i++) {
                r.readByte();
            }
        }
        dib.spacing = new int[count];
        dib.totalSpacing = 0;
        for (int i = 0; i < count; i++) {
            dib.spacing[i] = r.readIntNarrow();
            dib.totalSpacing += dib.spacing[i];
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
