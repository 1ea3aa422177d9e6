/*
 * Collects line points into PathBuilder groups, first running each point through the engine's
 * current draw-state transform. A point that does not continue the current group's last point
 * moves that group into pending and starts a new one. flush moves the current group into pending
 * only when enabled, and flushIfEnabled also marks it closed first.
 */
package app.core;

public final class PathTracker
{
    /**
     * flagChildren marks each element closed and expects every element to be a PathBuilder; null
     * skips it.
     */
    public ContainerNode2 container;
    /**
     * The group receiving lines; it is replaced, never cleared, so it is never null.
     */
    public PathBuilder current = new PathBuilder();
    public boolean enabled;
    /**
     * Finished groups, in the order they were completed.
     */
    public ContainerNode2 pending = new ContainerNode2();
    public WmfRenderContext engine;
    
    public PathTracker(final WmfRenderContext engine) {
        this.engine = engine;
    }
    
    public final void addPoints(final long[] pts) {
        // Works on a transformed copy so the caller's array is untouched; at least one point is
        // required, since the first one decides grouping.
        final long[] pts2 = this.copyLongs(pts);
        this.startNewGroupIfChanged(pts2[0]);
        this.current.addLines(pts2, false);
    }
    
    // Starts a new group when the next point does not continue the last point of the current one.
    public final void startNewGroupIfChanged(final long nextState) {
        if (this.current.size() == 0) {
            return;
        }
        final PathBuilder activeContainer = this.current;
        final int sz = activeContainer.size();
        // The end point comes from the last PathShape's final point or a PackedVector4's comp3,
        // and stays 0 otherwise. Only a match on both x and y continues the group.
        long lastState = 0L;
        if (sz != 0) {
            final Object last = activeContainer.get(activeContainer.size() - 1);
            final PathShape opGrouped = last instanceof PathShape ? (PathShape)last : null;
            if (opGrouped != null) {
                final LongList2 pts = opGrouped.points;
                if (pts.size != 0) {
                    lastState = pts.get(pts.size - 1);
                }
            }
            else {
                final PackedVector4 odd = last instanceof PackedVector4 ? (PackedVector4)last : null;
                if (odd != null) {
                    lastState = odd.comp3;
                }
            }
        }
        final boolean sameX = MathUtil.isEqualDouble(Float.intBitsToFloat((int)lastState), Float.intBitsToFloat((int)nextState));
        final boolean sameY = MathUtil.isEqualDouble(DateParseHelper.highFloat(lastState), DateParseHelper.highFloat(nextState));
        final boolean sameGroup = sameX && sameY;
        if (sameGroup) {
            return;
        }
        this.pending.add(this.current);
        this.current = new PathBuilder();
    }
    
    public final void flush() {
        if (!this.enabled) {
            return;
        }
        if (this.current.size() == 0) {
            return;
        }
        this.pending.add(this.current);
        this.current = new PathBuilder();
    }
    
    public final long[] copyLongs(final long[] k) {
        final long[] result = new long[k.length];
        System.arraycopy(k, 0, result, 0, k.length);
        // The copy is transformed in place using the current draw-state transform.
        this.engine.drawState.getTransform().transformPoints(result);
        return result;
    }
    
    public final void flushIfEnabled() {
        if (!this.enabled) {
            return;
        }
        if (this.current.size() == 0) {
            return;
        }
        // The group is marked closed before flush moves it into pending.
        this.current.closed = true;
        this.flush();
    }
    
    public final void flagChildren() {
        if (this.container == null) {
            return;
        }
        for (int i = 0; i < this.container.size(); ++i) {
            ((PathBuilder)this.container.get(i)).closed = true;
        }
    }
}
