package app.core;

public class PathRecord {
}
