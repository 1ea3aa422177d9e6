/*
 * Picks one of three formula arguments. When the first is a BooleanValue, its truth selects the
 * second or the third argument. Any other first value yields the second argument unchanged.
 * Exactly three arguments are accepted.
 */
package app.render;

public final class ConditionalFieldChooser extends CompositeFunction
{
    @Override
    public final FormulaValue combine(final NestedItemList args) {
        if (args.get(0) instanceof BooleanValue) {
            FormulaValue f;
            if (args.get(0).getBoolean()) {
                f=args.get(1);
            }
            else {
                f=args.get(2);
            }
            return f;
        }
        return args.get(1);
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final int maxArgs() {
        return 3;
    }

    @Override
    public final int minArgs() {
        return 3;
    }
}
