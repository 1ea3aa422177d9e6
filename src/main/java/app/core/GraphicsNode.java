package app.core;

public class GraphicsNode {
}
