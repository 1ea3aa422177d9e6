package app.render;

public final class FixedSizeMetrics extends ChartSeriesModel {

	/**
	 * Always reports chart type 8 with a first slice angle of 0.
	 */
	@Override
	public final int getChartType() {
		return 8;
	}

	@Override
	public final int getSlotIndex() {
		return 0;
	}
}
