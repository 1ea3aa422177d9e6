/*
 * Aggregates values by multiplication: the first value seeds the state and each later value
 * multiplies it, so 2, 3 and 4 give 24. With no value, finish returns 0 and ignores countPresent.
 */
package app.render;

public final class RatioOps extends Aggregator
{
    @Override
    public final Measure accumulate(Measure state, double value)
    {
        if (state.hasValue)
        {
            return new Measure(state.getValue() * value);
        }
        else
        {
            return new Measure(value);
        }
    }

    @Override
    public final Measure finish(Measure state, int countPresent)
    {
        if (state.hasValue)
        {
            return state;
        }
        else
        {
            return new Measure(0.0d);
        }
    }

    @Override
    public final FormulaValue emptyResult()
    {
        return new NumericValue(0.0d);
    }

    @Override
    public final Measure initialState()
    {
        return new Measure();
    }
}
