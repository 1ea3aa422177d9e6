/*
 * Compares two numeric operands with >= and returns the outcome as a BooleanValue.
 */
package app.render;

public final class GreaterEqualOp extends OperandEvaluator {
	@Override
	public final int getPrecedence() {
		return 6;
	}

	@Override
	public final FormulaValue combine(NumericValue leftval, NumericValue rightval) {
		FormulaValue result = new BooleanValue(leftval.value >= rightval.value);
		return result;
	}
}
