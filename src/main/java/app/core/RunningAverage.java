package app.core;

/**
 * Contains summary information about a series of
 * observations.
 */
public final class RunningAverage
{
    // the total number of item processed.
    public int count;
    /**
     * Nothing in this class updates these fields; callers keep all four.
     */
    public int maximum;
    public int minimum;
    // the sum of all values.
    public int total;

    /**
     Initializes a new, empty instance.
     @param marker Ignored.
     */
    public RunningAverage(byte marker)
    {
    }

    /**
     Gets the average of the current observations.
     @return The average value, or zero.
     */
    public final int getAverage()
    {
        // Integer division truncates, e.g. total 7 over count 2 gives 3. A zero count returns 0
        // instead of throwing.
        return this.count != 0
            ? this.total / this.count : 0;
    }
}
