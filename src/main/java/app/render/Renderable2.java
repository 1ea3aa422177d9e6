package app.render;

/**
 * An action applied to the nodes of a range, such as copying properties or setting a link.
 */
public interface Renderable2 {
    void render(ElementRange range);
}
