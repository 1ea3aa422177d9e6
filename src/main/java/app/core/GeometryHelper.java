package app.core;

public class GeometryHelper {
}
