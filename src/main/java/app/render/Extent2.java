package app.render;

public final class Extent2 {
    public double minimum;
    public double maximum;

    /**
     * Each bound grows to the larger of the two and never shrinks.
     */
    public final void include(Extent2 other) {
        this.minimum = Math.max(this.minimum, other.minimum);
        this.maximum = Math.max(this.maximum, other.maximum);
    }
}
