/*
 * Turns a margin-bottom style value into a twips setting stored under key 2310. Lengths and
 * percentages are resolved against the stack's right margin.
 */
package app.render;

import app.core.DateParseHelper;

public final class MarginBottomProperty extends LengthOrPercentMatcher {
	public MarginBottomProperty(int order) {
		super("margin-bottom", order);
	}

	@Override
	public final void onText(StyleProperty style, DocumentProperties2 stack) {
		style.size();
		double em = LengthOrPercentMatcher.resolveValue(style.first(), stack.getRightMargin());
		stack.properties.setItem(2310, DateParseHelper.pointsToTwips(em));
	}
}
