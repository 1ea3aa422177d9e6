package app.core;

public class PointCollector {
}
