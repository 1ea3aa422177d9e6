/*
 * Formula function that takes exactly two arguments and returns a BooleanValue holding the logical
 * AND of their boolean values.
 */
package app.render;

public final class AndFunction extends CompositeFunction {

    @Override
    public final int maxArgs() {
        return 2;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final int minArgs() {
        return 2;
    }

    @Override
    public final FormulaValue combine(NestedItemList formulaValues) {
        boolean c = formulaValues.get(0).getBoolean();
        // Uses short-circuit evaluation, so the second argument's getBoolean is never called when
        // the first is false.
        c = c && formulaValues.get(1).getBoolean();
        return new BooleanValue(c);
    }
}
