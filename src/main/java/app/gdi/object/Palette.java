/*
 * Palette read from a BinaryReader: a version, an entry count, then one PaletteEntry for each
 * count. Playing it leaves the context unchanged.
 */
package app.gdi.object;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RecordRenderer;
import app.gdi.core.RenderContext;

/**
 * Объект - палитра.
 * 
 */
public final class Palette implements RecordRenderer
{
	public int count;

	public PaletteEntry[] entries;

	public Palette(ByteSource source)
	{
		BinaryReader in = (BinaryReader) source;

		// The version is read only to advance the reader.
		int version = in.readShort();
		count = in.readShort();
		// A negative count makes the array creation throw NegativeArraySizeException.
		entries = new PaletteEntry[count];

		for (int i = 0; i < count; i++)
		{
			entries[i] = new PaletteEntry(in);
		}
	}

	@Override
	public final void play(RenderContext context)
	{
	}
}
