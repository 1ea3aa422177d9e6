package app.core;

public class PrimitiveNode {
}
