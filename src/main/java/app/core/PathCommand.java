package app.core;

public class PathCommand {
}
