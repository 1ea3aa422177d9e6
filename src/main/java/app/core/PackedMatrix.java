package app.core;

/**
 * Quadratic curve segments, three packed points a row: the start, the control point and the end.
 */
public final class PackedMatrix extends PackedLongArray {
    @Override
    public final int elementWidth() {
        return 3;
    }

    public final long getStart(int index) {
        return get(index, 0);
    }

    public final long getControl(int index) {
        return get(index, 1);
    }

    public final long getEnd(int index) {
        return get(index, 2);
    }

    public final void setEnd(int index, long value) {
        this.data.set(index * 3 + 2, value);
    }

    /**
     * Appends a copy of the segment at index of other as the last row.
     */
    public final void appendSegment(PackedMatrix other, int index) {
        add(other.getStart(index));
        add(other.getControl(index));
        add(other.getEnd(index));
    }
}
