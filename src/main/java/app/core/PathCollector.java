package app.core;

public class PathCollector {
}
