/*
 * Subtraction operator with precedence 4 that keeps the larger decimal count, so 5.25 minus 1.5
 * yields 3.75 with 2 decimals.
 */
package app.render;

public final class EdgeMerger extends OperandEvaluator {
    @Override
    public final int getPrecedence() {
        return 4;
    }

    @Override
    public final FormulaValue combine(NumericValue left, NumericValue right) {
        int max = Math.max(left.decimals, right.decimals);
        return NumericValue.ofPair(left, right, left.value - right.value, max);
    }
}
