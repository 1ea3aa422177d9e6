/*
 * A character matcher set up for the single hyphen-minus character.
 */
package app.render;

public final class DashSeparator extends CharMatcher
{
	public DashSeparator()
	{
		super('-');
	}
}
