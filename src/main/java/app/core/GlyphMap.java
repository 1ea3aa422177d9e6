package app.core;

public class GlyphMap {
}
