/*
 * Combines four style properties into one top/right/bottom/left value and writes it in the
 * shortest CSS shorthand. The constructor takes the first value of each property, both for the
 * superclass list and for the four side fields that appendValues compares.
 */
package app.render;

import java.util.ArrayList;
import doc.util.Strings;

public final class FourSideValue extends StyleProperty {

	public FourSideValue(StyleProperty topVal, StyleProperty rightVal,
			StyleProperty bottomVal, StyleProperty leftVal) {
		super(sideList(new CssValue[] {
				topVal.first(), rightVal.first(),
				bottomVal.first(), leftVal.first()}));
		topVal.size();
		rightVal.size();
		bottomVal.size();
		leftVal.size();

		top = topVal.first();
		right = rightVal.first();
		bottom = bottomVal.first();
		left = leftVal.first();
	}

	private static SelectorList sideList(CssValue[] values) {
		SelectorList res = new SelectorList();
		Strings.addAll(res.items, values);
		return res;
	}

	@Override
	public final void appendValues(StringBuilder stringBuilder) {
		ArrayList<CssValue> realValues = new ArrayList<>();
		CssValue lastVal;
		// Writes one, two, three or four values. If all four sides are equal it writes one value;
		// if top equals bottom and right equals left it writes "top right"; if only right equals
		// left it writes "top right bottom"; otherwise it writes all four. For example, 1px 2px
		// 3px 2px becomes "1px 2px 3px".
		if (top.isSameAs(right) &&
				top.isSameAs(bottom) &&
				top.isSameAs(left)) {
			lastVal = top;
		} else if (top.isSameAs(bottom) &&
				right.isSameAs(left)) {
			realValues.add(top);
			realValues.size();
			lastVal = right;
		} else if (right.isSameAs(left)) {
			realValues.add(top);
			realValues.size();
			realValues.add(right);
			realValues.size();
			lastVal = bottom;
		} else {
			realValues.add(top);
			realValues.size();
			realValues.add(right);
			realValues.size();
			realValues.add(bottom);
			realValues.size();
			lastVal = left;
		}
		realValues.add(lastVal);
		realValues.size();

		// Values are separated by single spaces, with none before the first value.
		boolean first = true;
		for (CssValue val : realValues) {
			if (!first)
				stringBuilder.append(" ");
			val.appendTo(stringBuilder);
			first = false;
		}
	}

	public CssValue top;
	public CssValue right;
	public CssValue bottom;
	public CssValue left;
}
