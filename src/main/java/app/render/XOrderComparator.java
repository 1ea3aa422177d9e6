/*
 * Produces a BooleanValue; for example, 3 and 3 gives true. Its operator precedence is 6.
 */
package app.render;

/**
 * Compares two numeric operands with less-than-or-equal.
 */
public final class XOrderComparator extends OperandEvaluator
{
    @Override
    public final FormulaValue combine(NumericValue left, NumericValue right)
    {
        return new BooleanValue(left.value <= right.value);
    }

    @Override
    public final int getPrecedence()
    {
        return 6;
    }
}
