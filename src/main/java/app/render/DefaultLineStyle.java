/*
 * A composite function that accepts no arguments, is not required, and evaluates to a true boolean
 * whatever list it receives.
 */
package app.render;

public final class DefaultLineStyle extends CompositeFunction {
    @Override
    public final FormulaValue combine(NestedItemList p) {
        return new BooleanValue(true);
    }
    @Override
    public final boolean isRequired() {
        return false;
    }
    @Override
    public final int minArgs() {
        return 0;
    }
    @Override
    public final int maxArgs() {
        return 0;
    }
}
