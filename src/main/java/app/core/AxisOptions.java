package app.core;

/**
 * The options of a chart axis. ChartAxis keeps one, and no job reads or sets it, so it holds
 * nothing yet.
 */
public class AxisOptions {
}
