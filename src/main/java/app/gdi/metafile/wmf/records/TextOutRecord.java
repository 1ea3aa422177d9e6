/*
 * Reads a length-prefixed byte string padded to an even length, followed by a y and x position,
 * and at playback wraps the bytes and position in an AnsiString and passes it to the context's
 * text drawing.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Point;

import app.gdi.Chunk;
import app.gdi.object.AnsiString;
import app.gdi.text.PathShape;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;

public final class TextOutRecord extends Chunk {

    public byte[] textBytes;
    public int textLength;
    public int y;
    public int x;

    public TextOutRecord() {
        super(0x521);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        textLength = r.readUnsignedShort();
        if (textLength <= 0) {
            textLength = Math.abs(textLength);
            if (textLength >= dataSize - 6) {
                textBytes = new byte[0];
            } else {
                textBytes = r.readByteArray(textLength);
            }
        } else {
            textBytes = r.readByteArray(textLength);
        }
        // An odd length is followed by one pad byte, so a 5-byte string consumes 6 bytes before
        // the coordinates.
        if (textLength % 2 == 1) {
            r.readByte();
        }
        // The position follows the text, y before x.
        this.y = r.readUnsignedShort();
        this.x = r.readUnsignedShort();
    }

    @Override
    public final void play(final RenderContext context) {
        final PathShape s = new AnsiString();
        s.origin = new Point(x, y);
        s.data = textBytes;
        context.drawText(s);
    }

    @Override
    public final String toString() {
        // new String decodes the bytes with the platform default charset.
        return super.toString() + " text: " + new String(textBytes) + " x: " + x + " y: " + y;
    }
}
