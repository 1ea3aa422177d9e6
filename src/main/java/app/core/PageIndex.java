/*
 * Keeps a list of PathPoint objects and a scale; pointAt returns null instead of throwing for
 * indexes outside the list. minIndex and maxIndex both start at Integer.MAX_VALUE.
 */
package app.core;

import java.util.ArrayList;

public final class PageIndex {
    public int minIndex = Integer.MAX_VALUE;
    public int maxIndex = Integer.MAX_VALUE;
    public ArrayList pages;
    public int pageCount;
    public int currentPage;
    public float scale;

    public final int pointCount()
    {
        return pages.size();
    }

    public final PathPoint pointAt(int idx)
    {
        if (idx >= 0 && idx < pages.size()) {
            return (PathPoint) pages.get(idx);
        }
        return null;
    }

    public PageIndex(float scale)
    {
        this.pages = new ArrayList();
        this.scale = scale;
    }
}
