/*
 * Folds a sequence of doubles down to their minimum. The first value is kept as is, and each later
 * one replaces it only if it is smaller. If nothing was accumulated, finish returns 0.0. Example:
 * 5, 2, 7 gives 2.
 */
package app.render;

public final class ClampedLengthOps extends Aggregator {
    @Override // app.render.Aggregator
    public final FormulaValue emptyResult() {
        return new NumericValue(0.0d);
    }

    @Override // app.render.Aggregator
    public final Measure initialState() {
        return new Measure();
    }

    @Override // app.render.Aggregator
    public final Measure accumulate(Measure state, double value) {
        if (state.hasValue) {
            double next = Math.min(state.getValue(), value);
            return new Measure(next);
        }
        return new Measure(value);
    }

    @Override // app.render.Aggregator
    public final Measure finish(Measure acc, int count) {
        if (acc.hasValue) {
            return acc;
        }
        return new Measure(0.0d);
    }
}
