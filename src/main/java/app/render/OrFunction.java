/*
 * Formula function that takes exactly two arguments and returns their logical OR as a
 * BooleanValue.
 */
package app.render;

public final class OrFunction extends CompositeFunction {
    @Override
    public final int minArgs() {
        return 2;
    }

    @Override
    public final int maxArgs() {
        return 2;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final FormulaValue combine(NestedItemList values) {
        // Because of ||, the second argument's getBoolean is not called when the first is true.
        return new BooleanValue(values.get(0).getBoolean() || values.get(1).getBoolean());
    }
}
