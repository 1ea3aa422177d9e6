/*
 * Implements Transform3 as absolute value by negating any input below zero; NaN passes through
 * unchanged.
 */
package app.render;

public final class AbsoluteValueFunction implements Transform3 {
	@Override
	public final double apply(double d) {
		return d < 0.0d ? d * (-1.0d) : d;
	}
}
