/*
 * Two-argument remainder function that returns the "!Zero Divide" constant for a zero divisor,
 * otherwise lhs % rhs wrapped by NumericValue.ofPair.
 */
package app.render;

public final class ModuloFunction extends CompositeFunction {
    @Override
    public boolean isRequired() {
        return false;
    }

    public @Override int minArgs() {
        return 2;
    }

    public @Override int maxArgs() {
        return 2;
    }

    public @Override FormulaValue combine(NestedItemList args) {
        double lhs = args.get(0).getNumber();
        double rhs = args.get(1).getNumber();
        // Java's % on doubles keeps the dividend's sign, so -7 mod 3 gives -1.0.
        if (rhs == 0.0) {
            return new ConstantFactory("!Zero Divide");
        }
        FormulaValue first = args.get(0);
        NumericValue n1 = NumericValue.class.isInstance(first) ? (NumericValue) first : null;
        FormulaValue second = args.get(1);
        NumericValue n2 = NumericValue.class.isInstance(second) ? (NumericValue) second : null;
        // A non-NumericValue operand counts as 0 decimals, and the larger count wins, so 5.25 with
        // 2 decimals mod 2 with 0 keeps 2.
        int decimals = Math.max(n1 != null ? n1.decimals : 0, n2 != null ? n2.decimals : 0);
        return NumericValue.ofPair(args.get(0), args.get(1), lhs % rhs, decimals);
    }
}
