package app.core;

/**
 * One figure of a path (a ContainerNode2): its segments in drawing order, each a PathShape
 * (a polyline) or a PackedVector4 (a cubic Bezier curve), and whether the figure is closed back
 * to its start. A renderer sees the figure open, then its segments, then the figure close.
 */
public class PathBuilder extends Drawable implements ContentVisitor {
    public boolean closed;

    public PathBuilder() {
    }

    /**
     * A closed figure around the rectangle, clockwise from its top-left corner.
     */
    public static PathBuilder fromRect(Rect2 rect) {
        PathBuilder figure = new PathBuilder();
        figure.addRectangle(rect);
        figure.closed = true;
        return figure;
    }

    /**
     * An open figure of one straight line.
     */
    public static PathBuilder ofSegment(long start, long end) {
        PathBuilder figure = new PathBuilder();
        figure.addLine(start, end);
        return figure;
    }

    /**
     * A figure through the points: with bezier set they are a start point followed by three points
     * for each cubic curve, otherwise the corners of a polyline.
     */
    public static PathBuilder ofPoints(long[] points, boolean bezier, boolean closed) {
        PathBuilder figure = new PathBuilder();
        figure.addLines(points, bezier);
        figure.closed = closed;
        return figure;
    }

    /**
     * Adds the arc as cubic curves, at most 90 degrees each.
     */
    public final void addArc(ArcSegment arc) {
        FourFieldTable curves = arc.toCurves();
        for (int i = 0; i < curves.size(); i++) {
            this.add(new PackedVector4(curves, i));
        }
    }

    public final void addLine(long start, long end) {
        this.add(new PathShape(start, end));
    }

    /**
     * Adds the outline of the rectangle as one polyline that ends back at its first corner.
     */
    public final void addRectangle(Rect2 rect) {
        PathShape shape = new PathShape(5);
        long topLeft = DateParseHelper.packFloats(rect.x, rect.y);
        shape.points.add(topLeft);
        shape.points.add(DateParseHelper.packFloats(rect.x + rect.width, rect.y));
        shape.points.add(DateParseHelper.packFloats(rect.x + rect.width, rect.y + rect.height));
        shape.points.add(DateParseHelper.packFloats(rect.x, rect.y + rect.height));
        shape.points.add(topLeft);
        this.add(shape);
    }

    /**
     * Adds the points as one polyline or, with bezier set, as cubic curves: a start point and then
     * three points a curve. Points left over after the last whole curve are dropped.
     */
    public final void addLines(long[] points, boolean bezier) {
        if (points.length == 0) {
            return;
        }
        if (!bezier) {
            this.add(new PathShape(points, true));
            return;
        }
        for (int i = 0; i + 3 < points.length; i += 3) {
            this.add(new PackedVector4(points[i], points[i + 1], points[i + 2], points[i + 3]));
        }
    }

    /**
     * Moves every point of every segment through the transform.
     */
    public final void apply(AffineTransform transform) {
        for (int i = 0; i < this.children.size(); i++) {
            CopyableOperation segment = this.children.get(i);
            if (segment instanceof ContentVisitor) {
                ((ContentVisitor) segment).visit(transform);
            }
        }
    }

    @Override
    public final void visit(AffineTransform transform) {
        this.apply(transform);
    }

    /**
     * A copy with copies of the segments, outside any path.
     */
    public final PathBuilder copyForPath() {
        return (PathBuilder) this.copyWith(true);
    }

    @Override
    public void applyTo(AbstractRenderer renderer) {
        renderer.enterFigure(this);
        super.applyTo(renderer);
        renderer.exitFigure(this);
    }
}
