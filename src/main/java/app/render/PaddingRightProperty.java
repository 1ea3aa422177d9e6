/*
 * Applies a padding-right length to three targets. These are a span's line spacing, a section's
 * formatting under key 4320 converted to twips, and the right border of an image paragraph's tab
 * format.
 */
package app.render;

import app.core.DateParseHelper;

public final class PaddingRightProperty extends NonNegativeLengthMatcher
{
	public PaddingRightProperty(int index)
	{
		super("padding-right", index);
	}
	@Override
	public final void onSpan(StyleProperty propVal, PropertyAccessor4 obj)
	{
		propVal.size();
		CssValue v = propVal.first();
		double[] value = new double[] { 0.0D };
		// tryEvaluate returns its result through the one-element array, and nothing is set when it
		// fails.
		if (NonNegativeLengthMatcher.tryEvaluate(v, value))
		{
			obj.setLineSpacing(value[0]);
		}
	}
	@Override
	public final void onSection(StyleProperty propVal, Table obj)
	{
		propVal.size();
		CssValue v = propVal.first();

		double[] value = new double[] { 0.0D };
		if (NonNegativeLengthMatcher.tryEvaluate(v, value))
		{
			// Points become twips at 20 per point, so 10 points is stored as 200.
			obj.applyFormatting(4320, DateParseHelper.pointsToTwips(value[0]));
		}
	}

	@Override
	public final void onImage(StyleProperty propVal, ParagraphFormat2 obj)
	{
		propVal.size();
		CssValue v = propVal.first();
		BorderSet2 target = obj.getTabFormat();
		// Only the first value is applied to the tab format's right border.
		NonNegativeLengthMatcher.apply(v, target.getThirdBorder());
	}
}
