package app.render;

public final class FixedSizeMetrics extends ChartSeriesModel {

	/**
	 * Always reports size 8 at offset 0.
	 */
	@Override
	public final int getSize() {
		return 8;
	}

	@Override
	public final int getOffset() {
		return 0;
	}
}
