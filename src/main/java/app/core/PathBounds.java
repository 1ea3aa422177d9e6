package app.core;

public class PathBounds {
}
