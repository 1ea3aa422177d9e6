/*
 * Cursor state carrying flags, bytes, indices, scale, colour and style. setPosition stores the
 * value that getLimit returns, and updateVisibility only ever clears visible when the low four
 * flag bits equal 5.
 */
package app.core;

public final class StreamState implements IntCursor
{
	public int value;
	public int flags = 0;
	public byte[] bytes;
	public int[] indices;
	public float scale = 1;
	public DrColor colorSpace = DrColor.black;
	public int style = 0;
	public int visible = 1;

	public final void updateVisibility()
	{
		if ((this.flags & 15) == 5)
			this.visible = 0;
	}

	@Override
	public final int getPosition()
	{
		return 2;
	}

	@Override
	public final void setPosition(int value)
	{
		this.value = value;
	}

	@Override
	public final int getLimit()
	{
		return this.value;
	}
}
