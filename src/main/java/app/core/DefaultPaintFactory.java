package app.core;

public final class DefaultPaintFactory extends IndexedShapeBuilder {

    @Override
    public final AffineTransform createSegment(Point2 point) {
        return new AffineTransform();
    }
}
