/*
 * Consumes one palette entry of four unsigned bytes from the reader: red, green, blue and a
 * reserved byte.
 */
package app.gdi.object;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Элемент палитры.
 * 
 */
public final class PaletteEntry
{
	public PaletteEntry(ByteSource bis)
	{
		BinaryReader in = (BinaryReader) bis;
		int red = in.readUnsignedByte();
		int green = in.readUnsignedByte();
		int blue = in.readUnsignedByte();
		int reserved = in.readUnsignedByte();
	}
}
