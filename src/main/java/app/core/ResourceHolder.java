package app.core;

/**
 * Extends CurveParameters with access to a ChartTypeBase source.
 */
public interface ResourceHolder extends CurveParameters
{
	ChartTypeBase getSource();
}
