/*
 * NodeValue whose value method always returns 13.
 */
package app.render;

public final  class SpecialCanvas extends NodeValue
{
	public SpecialCanvas()
	{
	}

	@Override
	public final int value()
	{
		return 13;
	}
}
