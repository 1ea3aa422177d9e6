package app.core;

public class GlyphSet {
}
