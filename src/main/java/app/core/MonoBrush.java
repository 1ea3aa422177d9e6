package app.core;

/**
 * A metafile brush of a monochrome bitmap: its 0 bits paint in the foreground colour, its 1 bits
 * in the background colour, the two entries of the palette the bitmap is built with.
 */
public final class MonoBrush extends InlineImageSource {
    public static final DrColor FOREGROUND = DrColor.black;
    public static final DrColor BACKGROUND = DrColor.white;

    public MonoBrush(byte[] bits) {
        super(bits);
    }
}
