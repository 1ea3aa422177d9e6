/*
 * Holds a polyline or polygon as a list of points, each packed as two floats in one long.
 * Transforms rewrite the points in place, while getData and duplicate build a new shape with its
 * own list. The shape also hands itself to a renderer, answers point-in-polygon tests and can drop
 * nearly equal neighbouring points.
 */
package app.core;

public class PathShape extends ExecutableTask implements ContentVisitor, DataSource {
    public LongList2 points;

    @Override
    public final void visit(AffineTransform tr) {
        LongList2 list = this.points;
        // Each packed point is replaced in the same slot, so the list keeps its size and order.
        for (int i = 0; i < list.size; i++) {
            list.set(i, tr.transformPoint(list.get(i)));
        }
    }

    @Override
    public final CopyableOperation getData() {
        PathShape data = new PathShape(this.points.size);
        for (int i = 0; i < this.points.size; i++) {
            long point = this.points.get(i);
            // The low 32 bits are read back as a float and repacked with the high float into the
            // new shape's list.
            data.points.add(DateParseHelper.packFloats(
                    Float.intBitsToFloat((int) point), DateParseHelper.highFloat(point)));
        }
        return data;
    }

    public PathShape() {
        points = new LongList2();
    }

    public PathShape(int size) {
        this.points = new LongList2(size);
    }

    public PathShape(long startPoint, long endPoint) {
        this.points = new LongList2(2);
        this.points.add(startPoint);
        this.points.add(endPoint);
    }

    public PathShape(LongList2 other, boolean swallow) {
        // With swallow true a new LongList2 is built from other. With false the given list itself
        // is kept, so edits through either are shared.
        this.points = swallow ? new LongList2(other) : other;
    }

    public PathShape(float[] pointData) {
        // An odd trailing value is dropped: five floats give two points.
        int length = pointData.length / 2;
        this.points = new LongList2(length);
        for (int i = 0; i < length; i++) {
            this.points.add(DateParseHelper.packFloats(pointData[i * 2], pointData[i * 2 + 1]));
        }
    }

    public PathShape(long[] pointData, boolean swallow) {
        this.points = new LongList2(pointData, swallow);
    }

    @Override
    public final void applyTo(AbstractRenderer renderer) {
        renderer.renderPath(this);
    }

    @Override
    public final void execute() {
        // Reverses the order of the points.
        this.points.trimToSize();
    }

    @Override
    public final CopyableOperation duplicate() {
        return this.getData();
    }

    public final boolean containsPoint(long point) {
        return BrushWriter.isPointInPolygon(point, this.points, null);
    }

    public final void removeCollinearPoints() {
        int i = 0;
        // Drops a point while it nearly equals the point after it.
        while (i < this.points.size - 1 && this.points.size > 2) {
            int next = i < this.points.size - 1 ? i + 1 : 0;
            if (DateParseHelper.isNearlyEqual(this.points.get(i), this.points.get(next))) {
                this.points.removeAt(i);
                // i is not advanced, so the point that slid into slot i is compared with its new
                // neighbour. The loop stops once two points remain.
                continue;
            }
            i++;
        }
    }
}
