/*
 * An Interpolator3 that returns t2 + t0 - uvk, so 3, 5 and 2 give 6.
 */
package app.render;

public final class SumDifference implements Interpolator3 {

	@Override
	public final double apply(double t2, double t0, double uvk) {
		return t2 + t0 - uvk;
	}
	
}
