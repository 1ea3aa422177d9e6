package app.core;

public class PointBase {
}
