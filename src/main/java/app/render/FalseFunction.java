/*
 * The function the parser creates for FALSE: it takes no arguments, is not required, and always
 * returns BooleanValue false.
 */
package app.render;

public final class FalseFunction extends CompositeFunction {
    @Override
    public final FormulaValue combine(NestedItemList arguments)
    {
        return new BooleanValue(false);
    }

    @Override
    public final int minArgs()
    {
        return 0;
    }

    @Override
    public final int maxArgs()
    {
        return 0;
    }

    @Override
    public final boolean isRequired()
    {
        return false;
    }
}
