/*
 * Declares operations that subclasses implement on a render node: reading its start and end,
 * setting its position and length, encoding two floats into a long offset, and turning longs back
 * into floats. ANCHOR_NAMES lists four anchor keywords for index lookup.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Rect2;

public abstract class Positioner
{
	public static final AttributeSet2 ANCHOR_NAMES = new AttributeSet2(
		"fromB", "fromL", "fromR", "fromT"
	);

	public abstract long encodeOffset(float point1, float point2);

	public abstract float measureStart(RenderNode render);

	public abstract float measureEnd(RenderNode render);

	public abstract void setPosition(RenderNode render, float value);

	public abstract float computeOffset(float arg1, long arg2, int arg3, int arg4);

	public abstract Rect2 adjustBounds(float arg1, float arg2, float arg3,
		float arg4, Rect2 arg5);

	public abstract void setLength(RenderNode render, float value);

	public abstract float toFloat(long value);

	public abstract float toDistance(long value);
}
