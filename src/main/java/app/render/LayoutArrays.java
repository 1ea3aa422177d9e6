/*
 * Holder of six arrays, all null until a caller assigns them.
 */
package app.render;

public final  class LayoutArrays
{
	public LayoutArrays()
	{
	}

	public int[]		starts;

	public int[]		ends;

	public int[]		offsets;

	public int[]		widths;

	public int[]		heights;

	public boolean[]	flags;
}
