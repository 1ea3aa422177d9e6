package app.render;

public final class AngleCalculator implements DoubleBinaryOp {

	// Angle of the vector in 60000ths of a degree
	@Override
	public final double apply(double x, double y) {
		// Converts radians to degrees and then multiplies by 60000. For example, x=0 and y=1 gives
		// 90 degrees, which is 5400000.
		return Math.atan2(y, x) * 57.29577951308232 * 60000.0;
	}
}
