/*
 * Contract that maps a start value, an end value and a fraction to a double.
 */
package app.render;

public abstract interface Interpolator3 {

	public abstract double apply(double start, double end, double fraction);
}
