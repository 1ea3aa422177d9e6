package app.core;

public class PathTrackerSnapshot {
}
