/*
 * Reports a record type from the parity of rankOf(false).
 */
package app.render;

/**
 * Returns 1 for an even non-zero rank, otherwise 0.
 */
public final class ParityNode extends PointIndexer {

    public ParityNode(ModelLookup lookup, PresentationPoint point, LayoutArrays arrays) {
        super(lookup, point, arrays);
    }

    @Override
    public final int getRecordType() {
        int row = rankOf(false);
        // Negative even ranks also give 1, since -2 % 2 is 0; e.g. 4 gives 1 and 3 gives 0.
        if (row == 0) { return 0; }
        return row % 2 == 0 ? 1 : 0;
    }
}
