package app.render;

/** The SUM function of a formula field: adds up its numeric operands, 0 when there are none. */
public final class SumAggregate extends Aggregator {

    @Override
    public final Measure accumulate(Measure sum, double value) {
        return new Measure(sum.getValue() + value);
    }
}
