package app.render;

/**
 * The shape a linked text box continues in, by its shape id.
 */
public final class ShapeLinkTarget {
    public int id;
}
