package app.core;

public class GraphicNode {
}
