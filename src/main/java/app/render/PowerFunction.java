/*
 * An OperandEvaluator with precedence 2 that raises a's value to b's power and passes the summed
 * decimals of both operands to NumericValue.ofPair.
 */
package app.render;

public final class PowerFunction extends OperandEvaluator {
    @Override
    public final FormulaValue combine(final NumericValue a, final NumericValue b) {
        final int exp10 = a.decimals + b.decimals;
        final double result = Math.pow(a.value, b.value);
        return NumericValue.ofPair(a, b, result, exp10);
    }

    @Override
    public final int getPrecedence() {
        return 2;
    }
}
