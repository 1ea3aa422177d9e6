package app.render;

import app.core.ImageShape;
import app.core.PageBox;

/**
 * How a picture fill lays its image into the area of a shape: stretched (DrawingOperation) or
 * tiled and aligned (PositionedElement).
 */
public interface Painter {
    /**
     * Sets the image's wrap mode and transform for the shape's area.
     */
    void paint(ImageShape shape, ShapeState state, PageBox page);

    Painter copy();
}
