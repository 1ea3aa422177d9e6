package app.core;

import java.util.ArrayList;

/**
 * Lists the points of the figures it visits as an EMF+ path does: each point with its kind (0 the
 * start of a figure, 1 the end of a line, 3 a point of a cubic curve) and its flags (8 on the last
 * point of a closed figure).
 */
public final class PointCollector extends AbstractRenderer {
    public ArrayList<Long> points = new ArrayList<Long>();
    public ArrayList<Integer> kinds = new ArrayList<Integer>();
    public ArrayList<Integer> counts = new ArrayList<Integer>();
    public boolean figureStart;

    @Override
    public final void onStart(PathBuilder figure) {
        this.figureStart = true;
    }

    @Override
    public final void onEnd(PathBuilder figure) {
        int last = this.counts.size() - 1;
        if (figure.closed && !this.figureStart && last >= 0) {
            this.counts.set(last, this.counts.get(last) | 8);
        }
    }

    @Override
    public final void visitShape(PathShape shape) {
        for (int i = 0; i < shape.points.size; i++) {
            this.addPoint(shape.points.get(i), 1);
        }
    }

    @Override
    public final void visitVector(PackedVector4 curve) {
        int count = this.points.size();
        // A curve that starts where the figure already is adds no line to its start.
        if (this.figureStart || count == 0 || this.points.get(count - 1) != curve.comp0) {
            this.addPoint(curve.comp0, 1);
        }
        this.addPoint(curve.comp1, 3);
        this.addPoint(curve.comp2, 3);
        this.addPoint(curve.comp3, 3);
    }

    private void addPoint(long point, int kind) {
        this.points.add(point);
        this.kinds.add(this.figureStart ? 0 : kind);
        this.counts.add(0);
        this.figureStart = false;
    }
}
