package app.render;

/**
 * CopyableNode variant whose size is always 4.
 */
public final class FourByteType extends CopyableNode
{
	@Override
	public final int getSize()
	{
		// Size is fixed at 4, whatever the node holds.
		return 4;
	}
}
