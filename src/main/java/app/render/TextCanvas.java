/*
 * CopyableNode whose getSize always returns 2.
 */
package app.render;

public final  class TextCanvas extends CopyableNode
{
	public  TextCanvas()
	{
	}

	@Override
	public final int getSize()
	{
		return 2;
	}
}
