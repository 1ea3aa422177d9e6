/*
 * Applies a padding-bottom value to three kinds of targets: a paragraph's first tab-format border,
 * span slot 3080 and table formatting key 4310. For spans and tables, the twips value is written
 * only when tryEvaluate succeeds, so a length that cannot be evaluated leaves the previous
 * setting.
 */
package app.render;

import app.core.DateParseHelper;

public final class PaddingBottomProperty extends NonNegativeLengthMatcher {
	public PaddingBottomProperty(int order) {
		super("padding-bottom", order);
	}

	@Override
	public final void onImage(StyleProperty style, ParagraphFormat2 element) {
		style.size();
		NonNegativeLengthMatcher.apply(style.first(), element.getTabFormat().getFirstBorder());
	}

	@Override
	public final void onSpan(StyleProperty style, PropertyAccessor4 stack) {
		style.size();
		// tryEvaluate reports the length through this one-element array.
		double[] result = { 0.0 };
		boolean evaluated = NonNegativeLengthMatcher.tryEvaluate(style.first(), result);
		double value = result[0];
		if (evaluated) {
			stack.source.putSlot(3080, DateParseHelper.pointsToTwips(value));
		}
	}

	@Override
	public final void onSection(StyleProperty style, Table box) {
		style.size();
		double[] result = { 0.0 };
		boolean evaluated = NonNegativeLengthMatcher.tryEvaluate(style.first(), result);
		double value = result[0];
		if (evaluated) {
			box.applyFormatting(4310, DateParseHelper.pointsToTwips(value));
		}
	}
}
