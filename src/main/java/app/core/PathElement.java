package app.core;

public class PathElement {
}
