package app.core;

public class GraphicsPath {
}
