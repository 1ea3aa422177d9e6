/*
 * Extends ExtraStyleValues with a single public frame field that holds a ChartSeriesProperties.
 */
package app.render;

public class FrameContainer extends ExtraStyleValues {

	public ChartSeriesProperties frame;

}
