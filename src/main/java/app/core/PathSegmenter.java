package app.core;

public class PathSegmenter {
}
