package app.core;

/**
 * Writes the figures of a clipping path as PostScript path operators (moveto, lineto, curveto,
 * closepath) to a writer. Curve segments come as quadratic control and anchor points and are
 * written as the equal cubic curves.
 */
public final class ClipState extends AbstractRenderer {
    public PostScriptWriter writer;
    public boolean firstPoint;
    /**
     * The last point written, packed: x as float bits in the low half, y in the high half.
     */
    public long current;

    public ClipState(PostScriptWriter writer) {
        this.writer = writer;
    }

    private void writePoint(long point, String operator) {
        this.writer.writeFloat(Float.intBitsToFloat((int) point));
        this.writer.writeRaw(" ");
        this.writer.writeFloat(DateParseHelper.highFloat(point));
        this.writer.writeRaw(" ");
        this.writer.writeRaw(operator);
        this.writer.writeRaw("\r\n");
        this.current = point;
    }

    /**
     * The first point of a figure moves to it; later points draw lines.
     */
    private void nextPoint(long point) {
        if (this.firstPoint) {
            this.writePoint(point, "moveto");
            this.firstPoint = false;
        } else {
            this.writePoint(point, "lineto");
        }
    }

    @Override
    public final void beginFigure(PathBuilder figure) {
        this.firstPoint = true;
    }

    @Override
    public final void closeFigure(PathBuilder figure) {
        if (figure.closed) {
            this.writer.writeRaw("closepath");
            this.writer.writeRaw("\r\n");
        }
    }

    @Override
    public final void writePath(PathShape shape) {
        for (int i = 0; i < shape.points.size; i++) {
            this.nextPoint(shape.points.get(i));
        }
    }

    @Override
    public final void writeSegments(PackedVector4 value) {
        this.nextPoint(value.comp0);
        CurvePath segments = value.toMatrix();
        for (int i = 0; i < segments.size(); i++) {
            long control = segments.getPoint(i, 1);
            long anchor = segments.getEndPoint(i);
            float x0 = Float.intBitsToFloat((int) this.current), y0 = DateParseHelper.highFloat(this.current);
            float cx = Float.intBitsToFloat((int) control), cy = DateParseHelper.highFloat(control);
            float x = Float.intBitsToFloat((int) anchor), y = DateParseHelper.highFloat(anchor);
            // A quadratic curve p0 c p is the cubic p0 (p0 + 2/3 (c - p0)) (p + 2/3 (c - p)) p.
            this.writer.writeFloat(x0 + 2f / 3f * (cx - x0));
            this.writer.writeRaw(" ");
            this.writer.writeFloat(y0 + 2f / 3f * (cy - y0));
            this.writer.writeRaw(" ");
            this.writer.writeFloat(x + 2f / 3f * (cx - x));
            this.writer.writeRaw(" ");
            this.writer.writeFloat(y + 2f / 3f * (cy - y));
            this.writer.writeRaw(" ");
            this.writePoint(anchor, "curveto");
        }
    }
}
