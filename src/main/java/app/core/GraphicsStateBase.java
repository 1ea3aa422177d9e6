package app.core;

public class GraphicsStateBase {
}
