/*
 * Aggregates a series of numbers by keeping the largest one seen, and gives 0 both for an empty
 * series and for a state that holds no value.
 */
package app.render;

/** An aggregator function that keeps the largest value in a series. */
public final class MinimumValueOp extends Aggregator {

    @Override
    public final FormulaValue emptyResult() {
        return new NumericValue(0d);
    }

    @Override
    public final Measure initialState() {
        return new Measure();
    }

    @Override
    public final Measure accumulate(Measure obj, double num) {
        // The first number simply becomes the value; each later number replaces it only if it is
        // larger, so accumulating 3, 7 and 5 ends with 7.
        return obj.hasValue ? new Measure(Math.max(obj.getValue(), num)) : new Measure(num);
    }

    @Override
    public final Measure finish(Measure obj, int unused) {
        return obj.hasValue ? obj : new Measure(0d);
    }
}
