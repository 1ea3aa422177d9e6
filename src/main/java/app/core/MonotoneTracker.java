/*
 * Walks a path as a renderer and clears monotonic when the packed point where a figure starts
 * fails DateParseHelper.isSamePair against the point where the previous figure ended. finish
 * applies the same check between the final end point and the very first start point. The callbacks
 * must come in order: beginPath, then onStart, the segments and curves and onEnd for each figure,
 * and finish last. The start and end flags tell the first figure apart from the later ones.
 */
package app.core;

public final class MonotoneTracker extends AbstractRenderer {
    public long firstValue = 0L;
    public long lastValue = 0L;
    public long previousValue = 0L;
    public boolean monotonic = true;
    public boolean startPending;
    public boolean endPending;

    @Override
    public final void beginPath(ContainerNode2 source) {
        startPending = true;
    }

    @Override
    public final void onEnd(PathBuilder state) {
        // lastValue holds the current figure's first point, so for a closed figure it becomes the
        // end point used in the next comparison.
        if (state.closed) {
            previousValue = lastValue;
        }
    }

    @Override
    public final void finish(ContainerNode2 source) {
        monotonic &= DateParseHelper.isSamePair(
                previousValue, firstValue);
    }

    @Override
    public final void visitSegments(PathShape segment) {
        if (segment.points.size <= 0) {
            return;
        }

        if (startPending) {
            firstValue = segment.points.get(0);
            lastValue = firstValue;
        }
        // The first figure only records its start. Each later figure compares its start with the
        // previous end.
        if (endPending && !startPending) {
            lastValue = segment.points.get(0);
            monotonic &= DateParseHelper.isSamePair(
                    previousValue, lastValue);
        }

        startPending = false;
        endPending = false;
        previousValue = segment.points.get(segment.points.size - 1);
    }

    @Override
    public final void visitPoint(PackedVector4 point) {
        if (startPending) {
            firstValue = point.comp0;
            lastValue = firstValue;
        }
        if (endPending && !startPending) {
            lastValue = point.comp0;
            monotonic &= DateParseHelper.isSamePair(
                    previousValue, lastValue);
        }

        startPending = false;
        endPending = false;
        previousValue = point.comp3;
    }

    @Override
    public final void onStart(PathBuilder state) {
        endPending = true;
    }
}
