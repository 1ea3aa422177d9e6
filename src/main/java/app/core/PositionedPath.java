package app.core;

public class PositionedPath {
}
