/*
 * Reads a metafile's leading header words in one pass. First comes an optional placeable part
 * supplying bounds, units per inch and a header word count, then a fixed standard part, then any
 * extra words past nine. In skip mode, bounds is an empty rectangle and inch stays 0.
 */
package app.wmf;

import android.graphics.Rect;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.MetaHeader;

public final class PictureHeader implements MetaHeader {

    public Rect bounds;
    public int inch;
    /**
     * Set only from the placeable part; -1 in skip mode keeps the trailing skip loop from running.
     */
    public int headerWords;

    public PictureHeader(ByteSource source, boolean skipHeader) {
        // Placeable header, not read when skipHeader is set.
        if (skipHeader) {
            bounds = new Rect(0, 0, 0, 0);
            headerWords = -1;
        } else {
            // The source must be a BinaryReader; otherwise this cast throws ClassCastException.
            BinaryReader reader = (BinaryReader) source;
            reader.readUnsigned16();
            bounds = new Rect(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
            inch = reader.readUnsigned16();
            reader.readIntNarrow();
            reader.readUnsigned16();
            reader.readUnsigned16();
            headerWords = reader.readUnsigned16();
        }
        // Read the standard header.
        ((BinaryReader) source).readUnsigned16();
        ((BinaryReader) source).readUnsigned16();
        ((BinaryReader) source).readUnsigned16();
        ((BinaryReader) source).readUnsigned16();
        ((BinaryReader) source).readIntNarrow();
        ((BinaryReader) source).readUnsigned16();
        // Skips headerWords - 9 more 16-bit words: a count of 12 skips 3, while 9 or less skips
        // none.
        if (headerWords > 9) {
            for (int i = 0; i < headerWords - 9; ++i) {
                ((BinaryReader) source).readUnsigned16();
            }
        }
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public final int getUnitsPerInch() {
        return inch;
    }
}
