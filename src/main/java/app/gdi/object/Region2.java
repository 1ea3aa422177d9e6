/*
 * Region read from a BinaryReader: four header integers, the third being the rectangle count, then
 * a bounds rectangle and that many rectangles.
 */
package app.gdi.object;

import android.graphics.Rect;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Регион.
 * 
 */
public final class Region2
{
	public int count;

	public Rect bounds;

	public Rect[] rects;

	public Region2(ByteSource source)
	{
		BinaryReader in = (BinaryReader) source;
		in.readIntNarrow();
		in.readIntNarrow();
		count = in.readIntNarrow();
		in.readIntNarrow();
		bounds = in.readRect();

		// A negative count throws NegativeArraySizeException; zero gives an empty array.
		rects = new Rect[count];

		for (int i = 0; i < count; i++)
		{
			rects[i] = in.readRect();
		}

	}

}
