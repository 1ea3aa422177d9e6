/*
 * Implements a one-argument formula function. It returns the sign of the argument's number as a
 * numeric value built over a one-item list that holds that same argument, with percent cleared.
 */
package app.render;

import doc.util.Strings;

public final class SignFunction extends CompositeFunction {
    @Override
    public FormulaValue combine(NestedItemList args) {
        FormulaValue first = args.get(0);
        // Math.signum yields -1.0, 0.0 or 1.0, and NaN stays NaN; for example, -3.5 gives -1.0.
        double signum = Math.signum(args.get(0).getNumber());
        NestedItemList list = new NestedItemList();
        Strings.addTo(list.items, first);
        NumericValue numeric = NumericValue.ofSeries(list, signum, -1);
        numeric.percent = false;
        return numeric;
    }

    @Override
    public int maxArgs() {
        return 1;
    }

    @Override
    public int minArgs() {
        return 1;
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
