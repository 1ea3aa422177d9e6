/*
 * Maintains a list of closed point paths and merges new ones into it. addPath compares the
 * incoming path with every stored one and combines them through ChartWriter.unionOf or
 * mergeCyclicRuns; a single combined result takes their place. unionWith rebuilds the list from
 * the combination of each entry with a given path. Both reorient paths with reverseIfClockwise
 * before comparing, and they clear PointList flags after each merge.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import java.util.ArrayList;

public final class PathList {

    public ArrayList paths;

    public PathList() {
        this.paths = new ArrayList();
    }

    public final PointList getPath(int index) {
        if (index < 0 || index >= (this.paths.size())) {
            // An index outside 0..size-1 throws IllegalArgumentException.
            throw new IllegalArgumentException("Parameter name: index");
        }
        return (PointList) this.paths.get(index);
    }

    public final void normalizeAll() {
        for (int i = 0; i < this.paths.size(); ++i) {
            ((PointList) this.paths.get(i)).reverseIfClockwise();
        }

    }

    public final int size() {
        return this.paths.size();
    }

    /** The number of paths. */
    public final int getCount() {
        return size();
    }

    /** The number of paths, which mergeContours joins into one. */
    public final int countPoints() {
        return size();
    }

    public final void addPath(PointList path) {
        // Loops over a copy because matches are removed from and appended to paths during the
        // loop.
        ArrayList snapshot = (ArrayList) this.paths.clone();
        int merged = 0;

        for (int index = 0; index < snapshot.size(); ++index) {
            PointList candidate = (PointList) snapshot.get(index);
            PathList result;
            // When both are null the result is empty, which merges nothing.
            if (candidate == null && path == null) {
                result = new PathList();
            } else if (path != null && path.size() != 0) {
                if (candidate != null && candidate.size() != 0) {
                    candidate.reverseIfClockwise();
                    path.reverseIfClockwise();
                    // When markShared returns false the pair goes to unionOf, and a merge counts
                    // only if that yields a single path.
                    if (!PointList.markShared(candidate, path)) {
                        result = ChartWriter.unionOf(candidate, path);
                    } else {
                        int[] start = new int[1];
                        int candidateLowest = candidate.indexOfLowest();
                        int pathLowest = path.indexOfLowest();
                        boolean candidateFirst;
                        // Decides which path leads. A fully flagged candidate never leads, and a
                        // fully flagged path makes the candidate lead; otherwise the lower lowest
                        // point wins.
                        if (!candidate.allFlagged()) {
                            if (!path.allFlagged()) {
                                long candidateBits = candidate.getPoint(candidateLowest).millis;
                                long pathBits = path.getPoint(pathLowest).millis;
                                float candidateLow = Float.intBitsToFloat((int) candidateBits);
                                float pathLow = Float.intBitsToFloat((int) pathBits);
                                // The path whose lowest point comes first (low half, then high half) leads.
                                candidateFirst = candidateLow < pathLow
                                        || candidateLow == pathLow && DateParseHelper.highFloat(candidateBits) < DateParseHelper.highFloat(pathBits);
                            } else {
                                candidateFirst = true;
                            }
                        } else {
                            candidateFirst = false;
                        }

                        if (!candidateFirst) {
                            candidateLowest = pathLowest;
                        }

                        // start holds the lowest-point index of the leading path. A candidate
                        // lowest point of 1.0 against the path's 2.0 makes the candidate lead from
                        // its own lowest index.
                        start[0] = candidateLowest;
                        PointList mergedPath = ChartWriter.mergeCyclicRuns(candidate, path, start[0], candidateFirst, false);
                        // Flags are cleared so later comparisons start from unmarked points.
                        candidate.clearFlags();
                        path.clearFlags();
                        result = new PathList();
                        Strings.addToList(result.paths, mergedPath);
                    }
                } else {
                    // An empty or null candidate makes path alone the result, so the candidate
                    // entry is dropped.
                    result = new PathList();
                    Strings.addToList(result.paths, path);
                }
            } else {
                // An empty or null path makes the candidate alone the result, and the candidate
                // becomes path for the remaining candidates.
                result = new PathList();
                Strings.addToList(result.paths, candidate);
            }

            // A single result replaces both inputs and is appended at the end. It becomes path, so
            // one new path can absorb several stored ones in turn.
            if (result.paths.size() == 1) {
                this.paths.remove(candidate);
                this.paths.remove(path);
                path = result.getPath(0);
                Strings.addToList(this.paths, path);
                merged = 1;
            }
        }

        // When nothing merged, path is appended as a separate entry.
        if (merged == 0) {
            Strings.addToList(this.paths, path);
        }

    }

    /**
     * Replaces each entry with its combination with path, working on copies made from toLongArray.
     * When both are non-empty, the originals are first reoriented in place. A null or empty path
     * drops every entry.
     */
    public final void unionWith(PointList path) {
        ArrayList kept = new ArrayList(this.paths.size());

        for (int i = 0; i < this.paths.size(); ++i) {
            PointList current = this.getPath(i);
            if (path == null && current == null) {
                current = new PointList();
            } else if (current != null && current.size() != 0) {
                if (path != null && path.size() != 0) {
                    path.reverseIfClockwise();
                    current.reverseIfClockwise();
                    PointList pathCopy = new PointList(path.toLongArray());
                    PointList currentCopy = new PointList(current.toLongArray());
                    if (!PointList.markShared(pathCopy, currentCopy)) {
                        PathList union = ChartWriter.unionOf(pathCopy, currentCopy);
                        // A single result keeps current when it is pathCopy itself and otherwise
                        // takes a copy of path; several results drop the entry.
                        if (union.size() == 1) {
                            if (union.getPath(0) != pathCopy) {
                                current = new PointList(path.toLongArray());
                            }
                        } else {
                            current = new PointList();
                        }
                    } else {
                        int[] start = new int[1];
                        boolean pathFirst;
                        // Looks for a marker of pathCopy in currentCopy first, then the other way
                        // round. Where it is found decides which copy leads the merge, and finding
                        // none drops the entry.
                        int marker = ChartWriter.indexOfMarker(pathCopy, currentCopy);
                        if (marker != -1) {
                            start[0] = marker;
                            pathFirst = true;
                        } else {
                            start[0] = ChartWriter.indexOfMarker(currentCopy, pathCopy);
                            pathFirst = false;
                        }

                        if (start[0] == -1) {
                            current = new PointList();
                        } else {
                            current = ChartWriter.mergeCyclicRuns(pathCopy, currentCopy, start[0], pathFirst, true);
                            pathCopy.clearFlags();
                            currentCopy.clearFlags();
                        }
                    }
                } else {
                    current = new PointList();
                }
            } else {
                current = new PointList();
            }

            // Empty results are left out, so the list can shrink.
            if (current.size() != 0) {
                kept.add(current);
                kept.size();
            }
        }

        this.paths.clear();
        // The same list object is refilled, so holders of paths see the new contents.
        this.paths.addAll(kept);
    }
}
