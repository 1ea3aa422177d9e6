/*
 * Evaluates a strict less-than between two numeric operands and gives the result as a boolean
 * formula value.
 */
package app.render;

/**
 * Compares two numeric operands with less-than.
 */
public final class LessThanComparator extends OperandEvaluator {
    @Override
    public final FormulaValue combine(NumericValue left, NumericValue right) {
        // Equal values give false.
        return new BooleanValue(left.value < right.value);
    }

    @Override
    public final int getPrecedence() {
        return 6;
    }
}
