package app.core;

/**
 * One device record of a font's 'hdmx' table: the pixel size it is for, the widest glyph and the
 * advance width of every glyph at that size, in pixels.
 */
public final class HdmxRecord {
	public byte pixelSize;
	public byte maxWidth;
	public byte[] widths;
}
