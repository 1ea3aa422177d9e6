/*
 * Sorts points by the rank from rankOf(false): odd ranks get record type 1, and even ranks and
 * rank 0 get 0.
 */
package app.render;

public final class OddCountRun extends PointIndexer {
	public OddCountRun(ModelLookup lookup, PresentationPoint point, LayoutArrays arrays) {
		super(lookup, point, arrays);
	}

	@Override
	public final int getRecordType() {
		int rank = this.rankOf(false);
		if (rank == 0) {
			return 0;
		} else {
			return rank % 2 == 1 ? 1 : 0;
		}
	}
}
