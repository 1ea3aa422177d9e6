/*
 * Validates max-width values, with none as the default. none always passes. Otherwise only kinds 4
 * and 5, the zero length, or kind 3 in mode 2 pass, and only with a minimum of at least 0.
 */
package app.render;

public final class MaxWidthProperty extends CellTypeMatcher
{
	public int maxWidthMode;
	
	@Override
	public final boolean matches(CssValue value)
	{
		boolean isMatch;
		if (value.isSameAs(CssValue.none))
		{
			return true;
		}
		else
		{
			isMatch = (value.kind == 5 || value.kind == 4) || (value.isSameAs(CssValue.zeroLength) || (((this.maxWidthMode == 2) && (value.kind == 3))));
		}

		return isMatch && (value.minimum() >= 0D);
	}
	
	public MaxWidthProperty(int maxWidthMode)
	{
		super("max-width", false, CssValue.none);
		this.maxWidthMode = maxWidthMode;
	}	
}
