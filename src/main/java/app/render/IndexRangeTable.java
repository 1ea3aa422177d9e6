/*
 * The constructor loads the inherited filter lists: primary slot 0 with 3-6, 25 and 26, primary
 * slot 1 with 17-22, and secondary slot 0 with 28-31.
 */
package app.render;

import app.core.IntList;

/**
 * Fills the index lists of the base recorder.
 */
public final class IndexRangeTable extends DualChannelRecorder {

	public IndexRangeTable() {

		primaryFilters[0] = new IntList(new int[] { 3,
				4, 5, 6, 25, 26
		});

		primaryFilters[1] = new IntList(new int[] {

				17,
				18,
				19,
				20,
				21,
				22
		});

		secondaryFilters[0] = new IntList(new int[] {

				28,
				29,
				30,
				31 });
	}
}
