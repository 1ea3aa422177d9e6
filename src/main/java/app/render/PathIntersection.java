package app.render;

import app.core.SplitPointSet;
import java.util.ArrayList;

/**
 * The state of ChartWriter.intersectPaths: the edge pair being compared and, per edge of each
 * path, the points where the path is to be split, in order along the edge.
 */
public final class PathIntersection {
    public PolyPath first;
    public PolyPath second;
    public long firstPoint;
    public int firstIndex;
    public PolyPath.Node firstNext;
    public long secondPoint;
    public int secondIndex;
    public PolyPath.Node secondNext;
    public long crossing;
    public boolean found;
    public SplitPointSet[] firstSplits;
    public SplitPointSet[] secondSplits;
    public ArrayList[] firstSplitLists;
    public ArrayList[] secondSplitLists;

    public PathIntersection(PolyPath first, PolyPath second) {
        this.first = first;
        this.second = second;
        this.firstSplits = new SplitPointSet[first.getNodeCount()];
        this.secondSplits = new SplitPointSet[second.getNodeCount()];
        this.firstSplitLists = new ArrayList[first.getNodeCount()];
        this.secondSplitLists = new ArrayList[second.getNodeCount()];
    }

    /** The split points of edge index of the first path, made on first use. */
    public final ArrayList getFirstSplitList(int index) {
        if (this.firstSplitLists[index] == null) {
            this.firstSplitLists[index] = new ArrayList();
        }
        return this.firstSplitLists[index];
    }

    public final ArrayList getSecondSplitList(int index) {
        if (this.secondSplitLists[index] == null) {
            this.secondSplitLists[index] = new ArrayList();
        }
        return this.secondSplitLists[index];
    }
}
