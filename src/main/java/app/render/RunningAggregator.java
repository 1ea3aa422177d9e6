package app.render;

public final class RunningAggregator
  extends Aggregator
{
  /**
   * Retrieves the precision that should be used to present the number.
   *
   * @param scale number of digits after the decimal separator.
   * @param value numeric value.
   * @return number of digits after the decimal separator.
   */
  @Override
  public final int maxOf(int scale, NumericValue value)
  {
    // Always shows at least two decimals: scale 0 with 0 decimals still gives 2.
    return Math.max(Math.max(scale, value.decimals), 2);
  }
  
  /**
   * Updates an aggregate value.
   *
   * @param aggregate current aggregate value.
   * @param value     new value to include in the aggregation.
   */
  @Override
  public final Measure accumulate(Measure aggregate, double value)
  {
    return new Measure(aggregate.value + value);
  }
  
  /**
   * Retrieves the final aggregate value.
   *
   * @param aggregate aggregate value.
   * @param count     number of values in the aggregate.
   * @return final aggregate value.
   */
  @Override
  public final Measure finish(Measure aggregate, int count)
  {
    // An invalid aggregate yields an empty measure instead of a quotient.
    if (!aggregate.hasValue)
      return new Measure();
    
    double value = aggregate.value;
    // Mean of the values: a total of 10 over count 4 gives 2.5; a count of 0 gives NaN or
    // infinity.
    return new Measure(value / (double) count);
  }
  
  /**
   * Indicates whether the aggregator ignores empty values.
   *
   * @return <code>true</code> if empty values shall be ignored; <code>false</code> if they shall be counted in.
   */
  @Override
  public final boolean skipsEmpty()
  {
    return false;
  }
  
  /**
   * Retrieves the initial aggregate value.
   *
   * @return initial aggregate value.
   */
  @Override
  public final Measure initialState()
  {
    return new Measure();
  }
}
