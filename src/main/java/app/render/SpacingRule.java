/*
 * Yields a hundredth of the value with two more decimals: 250 with 0 decimals becomes 2.5 with 2.
 */
package app.render;

public final class SpacingRule extends ValueFormula {
    @Override
    public final FormulaValue compute(NumericValue value) {
        return NumericValue.ofSingle(value, value.value * 0.01, value.decimals + 2);
    }

    @Override
    public final int getPrecedence() {
        return 1;
    }
}
