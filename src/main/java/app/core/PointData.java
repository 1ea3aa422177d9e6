package app.core;

public class PointData {
}
