/*
 * Rounds the first argument to the number of places given by the second, and takes exactly two
 * arguments.
 */
package app.render;

import app.core.MathUtil2;

public final class RoundFunction extends CompositeFunction {
	@Override
	public final boolean isRequired() {
		return false;
	}

	@Override
	public final int minArgs() {
		return 2;
	}

	@Override
	public final int maxArgs() {
		return 2;
	}

	@Override
	public final FormulaValue combine(NestedItemList visited) {
		double val;
		double curr = visited.get(0).getNumber();
		// Fractional places are floored, so 1.9 means 1 and -0.5 means -1.
		int decimal = (int) Math.floor(visited.get(1).getNumber());
		// Negative places round left of the point: 1234 with -2 is divided by 100, 12.34 rounds to
		// 12, and multiplying back gives 1200, reported with 0 places.
		if (decimal < 0) {
			val = Math.pow(10D, -decimal);
			decimal = 0;
			curr = MathUtil2.round(curr / val) * val;
		} else {
			val = MathUtil2.round(curr, decimal);
			curr = val;
		}
		return NumericValue.ofPair(visited.get(0), visited.get(1), curr, decimal);
	}
}
