package app.core;

public class PathHolder {
}
