package app.core;

/**
 * The area of a layout artifact: its bounds on the page and the size of the page, two floats
 * packed in a long (width in the low 32 bits).
 */
public final class Operand {
    public final Rect2 bounds;
    public final long pageSize;

    public Operand(Rect2 bounds, long pageSize) {
        this.bounds = bounds;
        this.pageSize = pageSize;
    }
}
