/*
 * Fixes TokenSearcher's arguments to the standard character set, the '.' character and 3.
 */
package app.render;

public final class DotSeparatedFormat extends app.render.TokenSearcher
{
	public DotSeparatedFormat()
	{
		super(app.render.CharacterSet.standard, '.', 3);
	}
}
