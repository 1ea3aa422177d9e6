/*
 * Emits PDF path operators into a stream object as a renderer walks a path. A figure's first point
 * becomes an m move, later points become l lines and each curve becomes c with its three remaining
 * points. A closed figure ends with h. moveNeeded and lastPoint carry state across a figure's
 * callbacks, so onStart must run before each figure's points.
 */
package app.core;

// High-level wrapper for generating a PDF markup to draw a path.
public final class PathWriter
        extends AbstractRenderer {
    public long lastPoint = 0L;

    public boolean moveNeeded;

    public StreamObject output;

    @Override
    public final void onStart(PathBuilder state) {
        moveNeeded = true;
        lastPoint = 0L;
    }

    @Override
    public final void onEnd(PathBuilder state) {
        // A figure that wrote no points gets no h, since it has no current point to close.
        if (!moveNeeded && state.closed) {
            final PdfWriter writer = output.writer;
            writer.writeRaw("h");
            writer.writeRaw(" ");
        }
    }

    @Override
    public final void visitSegments(PathShape source) {
        if (source.points.size <= 0) {
            return;
        }

        final StreamObject output = this.output;

        for (int i = 0; i < source.points.size; i++) {
            // Only a figure's first point takes this branch. In a later segment list of the same
            // figure, point 0 is drawn as a line.
            if (moveNeeded) {
                long v = source.points.get(0);
                output.writeNumber(v);
                output.writer.writeRaw(" m ");

                moveNeeded = false;
            } else {
                long v = source.points.get(i);
                output.writeNumber(v);
                output.writer.writeRaw(" l ");
            }
        }

        lastPoint = source.points.get(source.points.size - 1);
    }

    @Override
    public final void visitPoint(PackedVector4 point) {
        final StreamObject output = this.output;

        if (this.moveNeeded) {
            long v = point.comp0;
            output.writeNumber(v);
            output.writer.writeRaw(" m ");
            this.moveNeeded = false;
        } else if (!DateParseHelper.isSamePair(
                this.lastPoint, point.comp0)) {
            long v = point.comp0;
            output.writeNumber(v);
            output.writer.writeRaw(" l ");
        }

        // comp1 and comp2 are the control points and comp3 is the end point. They are written with
        // single spaces between them before c.
        long[] data = new long[] {
                point.comp1,
                point.comp2,
                point.comp3
        };

        for (int i = 0; i < data.length; i++) {
            output.writeNumber(data[i]);

            if (i < data.length - 1) {
                output.writer.writeRaw(" ");
            }
        }

        output.writer.writeRaw(" c ");

        this.lastPoint = point.comp3;
    }

    public PathWriter(StreamObject output) {
        this.output = output;
    }
}
