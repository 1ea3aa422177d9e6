/*
 * createEmpty returns a new CopyableRun, so empty copies keep this subtype.
 */
package app.render;

public class CopyableRun extends AttributeMap2
{
	@Override
	public final AttributeMap2 createEmpty()
	{
		return new CopyableRun();
	}
}
