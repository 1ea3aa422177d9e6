package app.core;

public class FontMetrics {
}
