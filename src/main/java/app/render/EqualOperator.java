/*
 * Binary operator yielding a BooleanValue of exact == equality between two numeric values, at
 * precedence 7.
 */
package app.render;

public final class EqualOperator extends OperandEvaluator {
    @Override
    public final FormulaValue combine(NumericValue a, NumericValue b)
    {
        return new BooleanValue(a.value == b.value);
    }

    @Override
    public final int getPrecedence()
    {
        return 7;
    }
}
