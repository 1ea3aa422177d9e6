/*
 * Pairs two point lists and keeps, for each point of either list, a slot for a lazily made
 * ArrayList and one for a FloatList; all four arrays are sized from the lists' sizes once, in the
 * constructor.
 */
package app.render;

import app.core.FloatList;
import java.util.ArrayList;

/**
 * Holds per-point lists for two point lists.<br>
 */
public final class PointListMatch {
    public PointList left;

    public PointList right;

    public long totalSum;

    public long leftSum;

    public long rightSum;

    /**
     * Lists per point of the left point list, created lazily.
     */
    public java.util.ArrayList[] leftLists;

    /**
     * Lists per point of the right point list, created lazily.
     */
    public java.util.ArrayList[] rightLists;

    public int leftIndex;

    public int rightIndex;

    public int leftCount, rightCount;

    public FloatList[] leftPoints, rightPoints;

    public boolean flagged;

    public PointListMatch(PointList m0, PointList m1) {
        super();
        this.leftSum = 0L;
        this.rightSum = 0L;
        this.totalSum = 0L;

        this.left = m0;
        this.right = m1;
        // Points added to m0 or m1 after this have no slot, since these lengths never change.
        this.leftLists = new java.util.ArrayList[m0.size()];
        this.rightLists = new java.util.ArrayList[m1.size()];
        this.leftPoints = new FloatList[m0.size()];
        this.rightPoints = new FloatList[m1.size()];
    }

    /**
     * The first call for an index creates the list and later calls return that same instance, so
     * callers add to it in place; an index at or past right's size at construction throws.
     */
    public final ArrayList getRightList(int index) {
        if (this.rightLists[index] == null)
            this.rightLists[index] = new ArrayList();
        return this.rightLists[index];
    }

    /**
     * Works as getRightList, against the left slots.
     */
    public final ArrayList getLeftList(int index) {
        if (this.leftLists[index] == null)
            this.leftLists[index] = new ArrayList();
        return this.leftLists[index];
    }
}
