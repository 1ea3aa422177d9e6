package app.core;

public class PathPoint {
}
