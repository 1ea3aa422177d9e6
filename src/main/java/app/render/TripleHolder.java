/*
 * Holds three position ranges from the first three array entries, with a new PositionRange
 * replacing each null; length reports 2 regardless.
 */
package app.render;

public final class TripleHolder implements LengthProvider {
    public PositionRange first;
    public PositionRange second;
    public PositionRange third;

    /**
     * arr needs at least three entries; any beyond the third are ignored.
     */
    public TripleHolder(PositionRange[] arr) {
        PositionRange a = arr[0] != null ? arr[0] : new PositionRange();
        first = a;
        PositionRange b = arr[1] != null ? arr[1] : new PositionRange();
        second = b;
        PositionRange c = arr[2] != null ? arr[2] : new PositionRange();
        third = c;
    }

    @Override
    public final int length() {
        return 2;
    }
}
