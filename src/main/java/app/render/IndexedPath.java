/*
 * Holds an index and three int arrays (dashes, points and coords) as a hashable value. The
 * constructor sets the index to -1 and shares the static empty arrays. The getters replace a null
 * array with a new empty one. computeHash feeds the dashes, each point, each coord and the index
 * into the base hash, and equals compares those same fields after the base isEqualTo check.
 */
package app.render;

import app.core.ArrayUtils;

public final class IndexedPath extends CachedHashable {
    public static int[] EMPTY_DASHES = new int[0];
    public static int[] EMPTY_POINTS = new int[0];
    public static int[] EMPTY_COORDS = new int[0];
    public int index;
    public int[] coords;
    public int[] points;
    public int[] dashes;

    public IndexedPath(Document2 n) {
        super(n);
        dashes = EMPTY_DASHES;
        points = EMPTY_POINTS;
        coords = EMPTY_COORDS;
        // -1 means there is no index, and hasIndex tests for >= 0.
        index = -1;
    }

    public final boolean hasIndex() {
        return this.index >= 0;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int[] getDashes() {
        if (dashes == null) {
            dashes = new int[0];
        }
        return dashes;
    }

    @Override
    public final void computeHash() {
        // Fields are mixed in the order dashes, points, coords, index, and equals compares exactly
        // these fields.
        mixAll(dashes);
        int[] p = points;
        int i = 0;
        while (i < p.length) {
            hash(p[i]);
            i++;
        }
        int[] c = coords;
        int coordCount = 0;
        while (coordCount < c.length) {
            hash(c[coordCount]);
            coordCount++;
        }
        hash(index);
    }

    public final int[] getCoords() {
        if (coords == null) {
            coords = new int[0];
        }
        return coords;
    }

    public final int getDashLength() {
        return getDashes().length;
    }

    public final int[] getPoints() {
        if (points == null) {
            points = new int[0];
        }
        return points;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return result;
        }
        // The base comparison must pass before any field is compared.
        if (!isEqualTo(other)) {
            return false;
        }
        final IndexedPath parsedCommand = (IndexedPath) other;
        if (index != parsedCommand.index) {
            return false;
        }
        // Dashes go through ArrayUtils, while points and coords are compared inline below.
        if (!ArrayUtils.intArraysEqual(dashes, parsedCommand.dashes)) {
            return false;
        }
        int[] left = points;
        int[] right = parsedCommand.points;
        // The same array object, including both being null, counts as equal; otherwise a null side
        // or a length mismatch fails, and then elements are compared one by one.
        if (left != right) {
            if (left == null || right == null || left.length != right.length) {
                return false;
            }
            for (int j = 0; j < left.length; ++j) {
                if (left[j] != right[j]) {
                    return false;
                }
            }
        }
        left = coords;
        right = parsedCommand.coords;
        if (left != right) {
            if (left == null || right == null || left.length != right.length) {
                return false;
            }
            for (int j = 0; j < left.length; ++j) {
                if (left[j] != right[j]) {
                    return false;
                }
            }
        }
        return result;
    }
}
