package app.core;

public class GlyphNode {
}
