/*
 * Shifts a rectangle's top by half the spare space, for example top plus 10 for height 10 in 30.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;

public final class VerticalCenterLayout extends ValueTransform
{
	@Override
	public final Rect2 transform(Rect2 styledBox, float width) {
		return new Rect2(DateParseHelper.packFloats(styledBox.left, styledBox.top + (width - styledBox.height) / 2.0f), styledBox.getSize());
	}
}
