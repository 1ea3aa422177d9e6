package app.render;

/**
 * Where the numbering of one list stands: a counter for each of the nine levels, the level last
 * numbered (currentIndex) and, in flags, one bit for each level numbered since a higher level
 * last moved on. A level that is not counting yet starts at its start value.
 */
public final class LayoutCursor2 {
    public StyleNode2 list;
    public StyleRecord3 definition;
    public int[] counters = new int[9];
    /**
     * Start values set for the next read of a level's counter; -1 where none is pending.
     */
    public int[] startValues = new int[9];
    public int currentIndex;
    public int flags;
    public int offset;

    public LayoutCursor2(StyleNode2 list) {
        this.list = list;
        this.definition = list.resolveNode();
        this.reset();
    }

    /**
     * A cursor standing at level, with the given counters for level and the levels above it.
     */
    public LayoutCursor2(StyleNode2 list, int level, int[] counters) {
        this(list);
        for (int i = 0; i <= level; i++) {
            this.counters[i] = counters[i];
            this.flags |= 1 << i;
        }
        this.currentIndex = level;
    }

    /**
     * A copy that can move on without changing this cursor.
     */
    public LayoutCursor2(LayoutCursor2 other) {
        this.list = other.list;
        this.definition = other.definition;
        this.counters = other.counters.clone();
        this.startValues = other.startValues.clone();
        this.currentIndex = other.currentIndex;
        this.flags = other.flags;
        this.offset = other.offset;
    }

    /**
     * Back to the start: no level counts, and no start value is pending.
     */
    public final void reset() {
        for (int i = 0; i < 9; i++) {
            this.counters[i] = 0;
            this.startValues[i] = -1;
        }
        this.flags = 0;
        this.currentIndex = 0;
    }

    /**
     * Numbers one more item at level of the given list. A level not counting yet starts at its
     * start value; otherwise it goes up by one. With restartLower, the levels below it stop
     * counting, so that they start again the next time.
     */
    public final void advance(StyleNode2 list, int level, boolean restartLower) {
        if (list != this.list) {
            this.list = list;
            this.definition = list.resolveNode();
        }
        level = Math.max(0, Math.min(8, level));
        if ((this.flags & (1 << level)) == 0) {
            this.counters[level] = list.getPropertyValue(level);
        } else {
            this.counters[level]++;
        }
        this.flags |= 1 << level;
        if (restartLower) {
            this.flags &= (1 << (level + 1)) - 1;
        }
        this.currentIndex = level;
    }

    /**
     * The counter of a level, after a pending start value is taken over.
     */
    public final int getOffset(int level) {
        if (this.startValues[level] >= 0) {
            this.counters[level] = this.startValues[level];
            this.startValues[level] = -1;
        }
        return this.counters[level];
    }

    /**
     * The format of a level: the list's override for it, or the level of its definition.
     */
    public final ComputedStyle nodeAt(int level) {
        return this.list.findComputedStyle(level);
    }

    public final ComputedStyle current() {
        return this.nodeAt(this.currentIndex);
    }
}
