package app.core;

public class PathInfo {
}
