package app.core;

public class GlyphList {
}
