/*
 * A CopyableNode whose getSize always returns 5.
 */
package app.render;

public final class ShortTypeNode extends CopyableNode
{
	@Override
	public final int getSize()
	{
		return 5;
	}
}
