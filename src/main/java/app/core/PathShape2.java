package app.core;

public class PathShape2 {
}
