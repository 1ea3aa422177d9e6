package app.core;

public class PathEnumerator {
}
