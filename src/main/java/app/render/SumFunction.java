/*
 * Adds two numeric operands and keeps the larger of their decimals counts (1 and 2 give 2);
 * precedence is 4.
 */
package app.render;

public final class SumFunction extends OperandEvaluator {
    @Override
    public final FormulaValue combine(NumericValue ed, NumericValue ed2) {
        int max = Math.max(ed.decimals, ed2.decimals);
        return NumericValue.ofPair(ed, ed2, ed.value + ed2.value, max);
    }

    @Override
    public final int getPrecedence() {
        return 4;
    }
}
