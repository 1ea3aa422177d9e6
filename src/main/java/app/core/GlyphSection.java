package app.core;

public class GlyphSection {
}
