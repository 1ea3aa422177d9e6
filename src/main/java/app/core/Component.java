package app.core;

/**
 * A part of a text path that knows the shape item it belongs to: the item's font metrics, zoom
 * and brush.
 */
public interface Component
{
    ShapeItem getShape();
}
