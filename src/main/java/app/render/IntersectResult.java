package app.render;

import app.core.FloatList;

/**
 * Where two curves meet: flag tells whether they do, count how many times, and first and second
 * hold, for each meeting, the curve parameter (0 to 1) on the first and on the second curve.
 */
public final class IntersectResult {
    public boolean flag;
    public int count;
    public FloatList first;
    public FloatList second;

    public IntersectResult(boolean flag, int count, FloatList first, FloatList second) {
        this.flag = flag;
        this.count = count;
        this.first = first;
        this.second = second;
    }
}
