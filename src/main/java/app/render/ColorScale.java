/*
 * Holds width, height and depth, each 1024 when constructed, and copy returns a field-for-field
 * clone cast back to ColorScale.
 */
package app.render;

public final class ColorScale implements Cloneable
{

	public int width;

	public int height;

	public int depth;

	public ColorScale()
	{
		this.width = 1024;
		this.height = 1024;
		this.depth = 1024;

	}

	public final ColorScale copy()
	{
		Object o;
		try
		{
			o = this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		return (ColorScale)o;
	}

}
