package app.core;

import android.graphics.Path;

/**
 * Traces the figures of the paths it visits into an android Path. closeSuppressed is set while a
 * figure has drawn nothing yet: its first point then starts a new contour, and a figure that drew
 * nothing is not closed.
 */
public final class PathCollector extends AbstractRenderer {
    public Path path = new Path();
    public boolean closeSuppressed = true;

    /**
     * Starts over with an empty path, filled by the rule of the node: a fill rule of 0 is
     * even-odd, any other non-zero winding.
     */
    @Override
    public final void beginPath(ContainerNode2 node) {
        this.path.reset();
        this.path.setFillType(node.flags == 0 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        this.closeSuppressed = true;
    }

    @Override
    public final void onStart(PathBuilder figure) {
        this.closeSuppressed = true;
    }

    @Override
    public final void onEnd(PathBuilder figure) {
        if (!this.closeSuppressed && figure.closed) {
            this.path.close();
        }
    }

    @Override
    public final void visitShape(PathShape shape) {
        for (int i = 0; i < shape.points.size; i++) {
            this.addPoint(shape.points.get(i));
        }
    }

    @Override
    public final void visitVector(PackedVector4 curve) {
        this.addPoint(curve.comp0);
        this.path.cubicTo(Float.intBitsToFloat((int) curve.comp1), DateParseHelper.highFloat(curve.comp1),
                Float.intBitsToFloat((int) curve.comp2), DateParseHelper.highFloat(curve.comp2),
                Float.intBitsToFloat((int) curve.comp3), DateParseHelper.highFloat(curve.comp3));
    }

    /**
     * Moves to the point when the figure has drawn nothing yet, else draws a line to it.
     */
    private void addPoint(long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = DateParseHelper.highFloat(point);
        if (this.closeSuppressed) {
            this.path.moveTo(x, y);
            this.closeSuppressed = false;
        } else {
            this.path.lineTo(x, y);
        }
    }
}
