package app.core;

public class GlyphMetrics2 {
}
