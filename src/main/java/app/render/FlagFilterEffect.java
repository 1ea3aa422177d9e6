/*
 * A prefix operator of precedence 1 that negates a numeric value and keeps its decimal count. When
 * constructed inverted, it also flags the result as a percent.
 */
package app.render;

public final class FlagFilterEffect extends ValueFormula {
    public boolean inverted;

    public FlagFilterEffect(boolean inverted) {
        this.inverted = inverted;
    }

    public FlagFilterEffect() {
        this.inverted = false;
    }

    @Override
    public final FormulaValue compute(NumericValue input) {
        // For example, input 2.5 with 1 decimal yields -2.5 with 1 decimal.
        NumericValue fv = NumericValue.ofSingle(input, -input.value, input.decimals);
        if (this.inverted) {
            fv.percent = true;
        }

        return fv;
    }

    @Override
    public final boolean isPrefix() {
        return true;
    }

    @Override
    public final int getPrecedence() {
        return 1;
    }
}
