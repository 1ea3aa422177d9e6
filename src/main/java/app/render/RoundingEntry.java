package app.render;

/**
 * The rounding error of one share of a pie. Entries sort by error, smallest first, so the shares
 * that lost most to rounding come last and take the corrections; equal errors keep index order.
 */
public final class RoundingEntry implements Comparable<RoundingEntry> {
    public int index;
    public double error;

    public RoundingEntry(int index, double error) {
        this.index = index;
        this.error = error;
    }

    @Override
    public final int compareTo(RoundingEntry other) {
        int byError = Double.compare(this.error, other.error);
        return byError != 0 ? byError : Integer.compare(this.index, other.index);
    }
}
