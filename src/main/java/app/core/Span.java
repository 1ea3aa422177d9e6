package app.core;

/**
 * A stretch along one axis: from start, length long.
 */
public final class Span {
    public float start;
    public float length;

    public Span(float start, float length) {
        this.start = start;
        this.length = length;
    }

    public final float getEnd() {
        return this.start + this.length;
    }
}
