package app.render;

public final class Extent2 {
    public double maxX;
    public double maxY;

    /**
     * Each axis grows to the larger maximum and never shrinks.
     */
    public final void expandTo(Extent2 other) {
        this.maxX = Math.max(this.maxX, other.maxX);
        this.maxY = Math.max(this.maxY, other.maxY);
    }
}
