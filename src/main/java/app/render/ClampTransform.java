/*
 * Places a rectangle by delegating unchanged to RectAlignment's right-aligned positioning.
 */
package app.render;

import app.core.Rect2;

public final class ClampTransform extends RectAlignment
{
	@Override
	public final Rect2 position(Rect2 rect, long value)
	{
		return RectAlignment.positionRightAligned(rect, value);
	}
}
