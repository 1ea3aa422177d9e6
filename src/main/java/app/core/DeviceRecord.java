package app.core;

/**
 * One device record of a font's hdmx table: the pixel size it is for, the largest width in it,
 * and the advance width of each glyph in pixels.
 */
public final class DeviceRecord {
    public byte pixelSize;
    public byte maxWidth;
    public byte[] widths;
}
