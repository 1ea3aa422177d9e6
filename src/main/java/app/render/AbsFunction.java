package app.render;

/**
 * ABS: the absolute value of its single number, keeping the operand's flags and decimals.
 */
public final class AbsFunction extends CompositeFunction {
    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final int minArgs() {
        return 1;
    }

    @Override
    public final int maxArgs() {
        return 1;
    }

    @Override
    public final FormulaValue combine(NestedItemList args) {
        FormulaValue first = args.get(0);
        return NumericValue.ofSingle(first, Math.abs(first.getNumber()), -1);
    }
}
