package app.core;

public class PathFigure {
}
