/*
 * Supplies a constant length of 1 to every caller.
 */
package app.render;

public final class FixedKind implements LengthProvider
{
	@Override
	public final int length()
	{
		return 1;
	}
}
