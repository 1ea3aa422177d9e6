package app.render;

/**
 * Four ints handed to a ShapeRecord as one unit, in the order the record stores them.
 */
public final class IntQuad {
    public int first;
    public int second;
    public int third;
    public int fourth;
}
