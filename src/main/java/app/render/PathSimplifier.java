/*
 * Reworks a closed PointList in place, cutting out runs of consecutive points and replacing each
 * run with at most one computed point. Each point's millis packs two floats: the high half, read
 * with Strings.highFloat, and the low 32 bits, read with Float.intBitsToFloat. simplify splits the
 * loop at the smallest and largest high float into a forward and a backward chain, precomputes
 * each chain's edges, then walks every edge once to collect CellMetrics runs. A final pass removes
 * the runs in the order they were found, shifting later indices by what earlier runs removed.
 */
package app.render;

import app.core.FloatLongRange;
import app.core.Line;
import doc.util.Strings;
import java.util.ArrayList;

public final class PathSimplifier {

    /**
     * True on the forward chain; cleared once the walk reaches endIndex, after which backward
     * segments and range are used.
     */
    public boolean open;

    public long startValue;

    public long endValue;

    public int pointCount;

    public int startIndex;

    public int endIndex;

    public PointList path;

    /**
     * Finished runs in the order the walk closes them, which the removal pass relies on.
     */
    public ArrayList runs;

    public CellMetrics current;

    /**
     * Edge k joins the points k and k+1 steps after startIndex; backwardSegments is indexed the
     * same way from endIndex.
     */
    public FloatLongRange[] forwardSegments;

    public FloatLongRange[] backwardSegments;

    public Line forwardRange;

    public Line backwardRange;

    public PathSimplifier() {
        startValue = 0;
        endValue = 0;
    }
    
    public final void finishRun(long bottomInset) {
        current.bottomInset = bottomInset;
        Strings.addItem(runs, current);
        current = null;
    }

    /**
     * Reads the live size, so during the removal pass it follows the shrinking path; with 6
     * points, 7 maps to 1.
     */
    public final int wrapIndex(int i) {
        return i % path.points.size();
    }

    /**
     * Counts indices strictly between the two, walking forward with wraparound: on 6 points (1, 4)
     * gives 2 and (4, 1) gives 2, namely 5 and 0; equal arguments give a full lap, size minus 1.
     */
    public final int countSteps(int startIndex, int endIndex) {
        int currentIndex = wrapIndex(startIndex + 1);
        int count = 0;
        while (currentIndex != endIndex) {
            count++;
            currentIndex = wrapIndex(currentIndex + 1);
        }
        return count;
    }

    /**
     * One range per edge, one more than countSteps: (1, 4) on 6 points gives edges 1-2, 2-3 and
     * 3-4.
     */
    public final FloatLongRange[] buildSegments(int startIndex, int endIndex) {
        int count = countSteps(startIndex, endIndex) + 1;
        FloatLongRange[] result = new FloatLongRange[count];
        for (int i = 0; i < count; i++) {
            int j = startIndex + i;
            int from = wrapIndex(j);
            int to = wrapIndex(j + 1);
            result[i] = new FloatLongRange(path.getPoint(from).millis, path.getPoint(to).millis);
        }
        return result;
    }

    public static void simplify(PointList path) {
        if (path == null || path.size() < 4) return;
        var eh = new PathSimplifier();
        
        {
            eh.path = path;
            // Runs before any index is taken, so every index below refers to the order after this
            // call.
            eh.path.reverseIfClockwise();
            float minKey = Float.MAX_VALUE;
            int iMin = 0;
            for (int i = 0; i < eh.path.points.size(); i++) {
                long bits = eh.path.getPoint(i).millis;
                var key = Strings.highFloat(bits);
                if (!(key >= minKey)) {
                    minKey = Strings.highFloat(bits);
                    iMin = i;
                }
            }
            eh.startIndex = iMin;
            float maxKey = -3.4028235E+38f;
            int iMax = 0;
            for (int i = 0; i < eh.path.points.size(); i++) {
                long bits = eh.path.getPoint(i).millis;
                var key = Strings.highFloat(bits);
                if (!(key <= maxKey)) {
                    maxKey = Strings.highFloat(bits);
                    iMax = i;
                }
            }
            eh.endIndex = iMax;
            eh.pointCount = eh.path.size();
            eh.forwardSegments = eh.buildSegments(eh.startIndex, eh.endIndex);
            eh.backwardSegments = eh.buildSegments(eh.endIndex, eh.startIndex);
            eh.open = true;
            eh.current = null;
            eh.runs = new java.util.ArrayList();
        }
        

        {
            eh.startValue = eh.path.getPoint(eh.path.indexOfLowest()).millis;
            float maxLow = -3.4028235E+38f;
            int iMax = 0;
            for (int i = 0; i < eh.path.points.size(); i++) {
                int lowBits = (int) eh.path.getPoint(i).millis;
                var low = Float.intBitsToFloat(lowBits);
                if (!(low <= maxLow)) {
                    maxLow = Float.intBitsToFloat(lowBits);
                    iMax = i;
                }
            }
            eh.endValue = eh.path.getPoint(iMax).millis;
            eh.forwardRange = Line.createBoundary(eh.startValue, false);
            eh.backwardRange = Line.createBoundary(eh.endValue, false);

            // Walks pointCount - 1 edges from startIndex, so the edge returning to startIndex is
            // never tested.
            for (int step = 0; step < eh.pointCount - 1; step++) {
                int from = eh.wrapIndex(eh.startIndex + step);
                int to = eh.wrapIndex(from + 1);
                long fromValue = eh.path.getPoint(from).millis;
                long toValue = eh.path.getPoint(to).millis;
                // Reaching endIndex closes any open run with endIndex's point as its bottom and
                // switches to the backward chain.
                if (to == eh.endIndex) {
                    if (eh.current != null) {
                        eh.current.bottomInset = toValue;
                        Strings.addItem(eh.runs, eh.current);
                    }
                    eh.current = null;
                    eh.open = false;
                } else {
                    boolean lastStep = step == eh.pointCount - 2;
                    // Position of to along the current chain: chain start 1 and to = 3 give 1 + 1
                    // = 2, so edges 1 and 2, which end and start at to, are skipped below.
                    int countSteps = eh.countSteps(eh.open ? eh.startIndex : eh.endIndex, to) + 1;
        
                    FloatLongRange[] wtf = eh.open ? eh.forwardSegments : eh.backwardSegments;
                    Line line = eh.open ? eh.forwardRange : eh.backwardRange;
                    Line boundary = Line.createBoundary(toValue, true);
                    long[] hit = {0};
                    boolean intersects = false;
                    // The test segment runs from the current point to where its boundary meets the
                    // chain's range line; if they do not meet, the point stays unflagged.
                    if (Line.intersect(line, boundary, hit, true)) {
                        // Check the new segment against every side segment except the neighbours of the current point
                        FloatLongRange segment = new FloatLongRange(toValue, hit[0]);
                        long[] segmentHit = {0};
                        for (int k = 0; k < wtf.length; k++) {
                            if (k != countSteps - 1 && k != countSteps && FloatLongRange.intersect(wtf[k], segment, segmentHit, true)) {
                                intersects = true;
                                break;
                            }
                        }
                    }
        
                    if (intersects) {
                        // A run keeps the point before it as rowSpan and leftInset, its first
                        // point as topInset, its latest as rightInset, and colSpan rises per
                        // flagged point.
                        if (eh.current == null) {
                            eh.current = new CellMetrics();
                            eh.current.visible = eh.open;
                            eh.current.rowSpan = from;
                            eh.current.leftInset = fromValue;
                            eh.current.topInset = toValue;
                            eh.current.rightInset = toValue;
                            eh.current.colSpan++;
                        } else {
                            eh.current.rightInset = toValue;
                            eh.current.colSpan++;
                        }
                        // No later edge will close this run, so the point after to becomes its
                        // bottom.
                        if (lastStep) {
                            eh.finishRun(eh.path.getPoint(eh.wrapIndex(to + 1)).millis);
                        }
                        
                    } else if (eh.current != null) {
                        eh.finishRun(toValue);
                    }
                }
            }
            ArrayList sortRuns = new java.util.ArrayList();
            for (CellMetrics cellMetrics : (ArrayList<CellMetrics>) eh.runs) {
                // Each earlier run left colSpan - 1 fewer points, so a run lying after it moves
                // back that far: removing 3 points and inserting 1 shifts later indices by 2.
                for (CellMetrics earlier : (ArrayList<CellMetrics>) sortRuns) {
                    if (earlier.rowSpan < cellMetrics.rowSpan) {
                        cellMetrics.rowSpan -= earlier.colSpan - 1;
                    }
                }
                int insertIndex = eh.wrapIndex(cellMetrics.rowSpan + 1);
                for (int k = 0; k < cellMetrics.colSpan; k++) {
                    // Removing at the same index, wrapping to 0 past the end, deletes colSpan
                    // consecutive points.
                    insertIndex = eh.wrapIndex(insertIndex);
                    eh.path.removeAt(insertIndex);
                }
                // Neighbours with equal high floats get no inserted point; raising colSpan keeps
                // colSpan - 1 equal to the points removed.
                if (Strings.highFloat(cellMetrics.leftInset) == Strings.highFloat(cellMetrics.bottomInset)) {
                    cellMetrics.colSpan++;
                } else {
                    boolean forward = true;
                    // forward holds exactly when "leftInset's low float is below bottomInset's"
                    // matches visible, the chain flag copied when the run began.
                    if (!(Float.intBitsToFloat((int) cellMetrics.leftInset) < Float.intBitsToFloat((int) cellMetrics.bottomInset) ? cellMetrics.visible : !cellMetrics.visible)) {
                        forward = false;
                    }
                    // Forward projects from leftInset onto the line through the last removed point
                    // and bottomInset; otherwise from bottomInset onto the line through the first
                    // removed point and leftInset.
                    long anchor = forward ? cellMetrics.leftInset : cellMetrics.bottomInset;
                    long lineStart = forward ? cellMetrics.rightInset : cellMetrics.topInset;
                    long lineEnd = forward ? cellMetrics.bottomInset : cellMetrics.leftInset;
                    long[] intersection = {0};
                    Line.intersect(Line.createBoundary(anchor, true), new Line(lineStart, lineEnd), intersection, false);
                    eh.path.insertAt(insertIndex, new TimedKey(intersection[0]));
                }
                sortRuns.add(cellMetrics);
            }
        }
    }
}
