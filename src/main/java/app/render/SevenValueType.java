/*
 * A CloneableValue whose getType always returns 7.
 */
package app.render;

public final class SevenValueType extends CloneableValue
{
	@Override
	public final int getType()
	{
		return 7;
	}
}
