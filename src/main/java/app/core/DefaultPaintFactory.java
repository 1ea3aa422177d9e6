/*
 * Returns a new, default-constructed AffineTransform for each segment, never reading the
 * rectangle.
 */
package app.core;

public final class DefaultPaintFactory extends IndexedShapeBuilder {

    @Override
    public final AffineTransform createSegment(Rect2 point) {
        return new AffineTransform();
    }
}
