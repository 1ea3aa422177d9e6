/*
 * Multiplies t by the sine of scale, which milliArcMinutesToRadians first turns into radians.
 */
package app.render;

import app.core.DateParseHelper;

public final class SineFunction implements DoubleBinaryOp
{
	@Override
	public final double apply(double t, double scale)
	{
		double radians = DateParseHelper.milliArcMinutesToRadians(scale);
		t *= Math.sin(radians);
		return t;
	}
}
