/*
 * Divides numeric operands at precedence 3 and gives an error constant for a zero divisor. The
 * result keeps at least 2 decimals: 1 and 0 decimals give 2, and 3 and 2 give 5.
 */
package app.render;

public final class DivideOperator extends OperandEvaluator {
    @Override
    public final int getPrecedence() {
        return 3;
    }

    @Override
    public final FormulaValue combine(NumericValue left, NumericValue right) {
        if (right.value == 0.0D) {
            return new ConstantFactory("!Zero Divide");
        } else {
            int decimals = Math.max(left.decimals + right.decimals, 2);
            return NumericValue.ofPair(left, right, left.value / right.value, decimals);
        }
    }
}
