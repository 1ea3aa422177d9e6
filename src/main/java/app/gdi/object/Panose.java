/*
 * Holds only the xHeight value from a font's PANOSE data and prints it in toString.
 */
package app.gdi.object;

/**
 * Описание шрифта.
 * 
 */
public final class Panose
{
	public int xHeight;

	@Override
	public final String toString()
	{
		StringBuilder buf = new StringBuilder();

		buf.append("Panose: ").append("xHeight").append(xHeight);
		return buf.toString();
	}
}
