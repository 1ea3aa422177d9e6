package app.core;

public class PathBuilder {
}
