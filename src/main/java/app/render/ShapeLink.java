package app.render;

/**
 * The link of a text box shape to the shape its text flows on into.
 */
public final class ShapeLink {
    public ShapeLinkTarget target;
}
