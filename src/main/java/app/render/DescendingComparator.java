/*
 * Comparison operator whose result is true when the first numeric operand is greater than the
 * second, at precedence 6.
 */
package app.render;

public final class DescendingComparator extends OperandEvaluator {
    @Override
    public final FormulaValue combine(NumericValue a, NumericValue b) {
        return new BooleanValue(a.value > b.value);
    }

    @Override
    public final int getPrecedence() {
        return 6;
    }
}
