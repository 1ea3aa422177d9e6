/*
 * A part with no document and no name, created only within its package.
 */
package app.slide;

public final class EmptyPart extends Part
{
	protected EmptyPart()
	{
		super(null, null);
	}
}
