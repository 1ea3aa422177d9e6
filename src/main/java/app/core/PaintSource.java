package app.core;

public class PaintSource {
}
