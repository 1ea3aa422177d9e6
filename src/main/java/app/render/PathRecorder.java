/*
 * Converts incoming samples and polylines into a series of four-component segments and passes each
 * finished series to writer. onSeriesStart must come first: it creates the series the other
 * callbacks append to and resets started. firstTime and lastTime track the first and most recent
 * packed points. onSeriesEnd uses them to close a closed series with a segment from the last point
 * back to the first.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.ContainerNode2;
import app.core.FloatLongRange;
import app.core.LongList2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;

/**
 * Records path points as curve segments and passes each finished series to its writer.
 */
public final class PathRecorder extends AbstractRenderer {
    public long firstTime = 0L;
    public long lastTime = 0L;
    public PathBuilder series;
    public boolean started;
    public ContainerNode2 writer;

    @Override
    public final void onSample(PackedVector4 novector) {
        if (!this.started) {
            // Only the first point of a series is kept here; comp0 is a segment's start and comp3
            // its end.
            this.firstTime = novector.comp0;
            this.started = true;
        }
        this.series.add(novector);
        this.lastTime = novector.comp3;
    }

    @Override
    public final void onSeriesEnd(PathBuilder ended) {
        PathBuilder series = this.series;
        // A series where nothing has started gets no closing segment, even when it is marked
        // closed.
        if (series.closed && this.started) {
            series.add(makeSegment(this.lastTime, this.firstTime));
        }
        // The series built by the callbacks is handed on, not the ended argument.
        this.writer.add(this.series);
    }

    @Override
    public final void onSeriesStart(PathBuilder fillProps) {
        (this.series = new PathBuilder()).closed = fillProps.closed;
        this.started = false;
    }

    @Override
    public final void onPath(PathShape path) {
        LongList2 points = path.points;
        // An empty path adds nothing and leaves started unchanged. A single point sets firstTime
        // and lastTime without adding a segment.
        if (points.size == 0) {
            return;
        }
        long previous = points.get(0);
        if (!this.started) {
            this.firstTime = previous;
            this.started = true;
        }
        for (int i = 1; i < path.points.size; i++) {
            long current = path.points.get(i);
            this.series.add(makeSegment(previous, current));
            previous = current;
        }
        this.lastTime = previous;
    }

    public static PackedVector4 makeSegment(long pack01, long pack23) {
        FloatLongRange range = new FloatLongRange(pack01, pack23);
        long pack12;
        // Both inner components are the same position, the one found at half the range's length
        // between the two endpoints.
        long pack12Copy = pack12 = range.findPosition(range.length() * 0.5f);
        return new PackedVector4(pack01, pack12, pack12Copy, pack23);
    }

}
