/*
 * Reads a header: skips two ints, takes width and height as unsigned 16-bit values, then depth and
 * a dword size.
 */
package app.render;

import app.core.DataReader;

public final class TableHeader
{
	public int width;
	
	public int height;
	
	public int depth;

	public int size;

	public TableHeader(DataReader source)
	{
		source.readInt();
		source.readInt();
		width = source.readShort() & 0xFFFF;
		height = source.readShort() & 0xFFFF;
		depth = source.readInt();
		size = (int) source.readDword();
	}
}
