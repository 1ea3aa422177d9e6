package app.render;

/**
 * A connection of a connector end to a shape: the shape's id and the index of its connection site.
 */
public final class Position {
    public int id;
    public int index;
}

