package app.core;

public class GlyphPoint {
}
