package app.render;

/**
 * Holds a low and a high bound. Nothing here keeps low at or below high.
 */
public final class Position {
    public int low;
    public int high;
}
