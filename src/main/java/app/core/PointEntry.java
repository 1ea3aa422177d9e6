package app.core;

public class PointEntry {
}
