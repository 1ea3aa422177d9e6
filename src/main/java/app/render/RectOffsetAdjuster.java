/*
 * Places a width-by-height rectangle flush with pos's right edge, moved left by hSpace and offset
 * by vSpace from pos.top.
 */
package app.render;

import app.core.Rect2;

public final class RectOffsetAdjuster extends FloatNodeLayout
{
	@Override
	public final Rect2 adjustBounds(float hSpace, float vSpace, float width, float height, Rect2 pos)
	{
		return new Rect2(-hSpace + pos.getRight() - width, vSpace + pos.top, width, height);
	}
}
