package app.core;

public class GlyphOutlines {
}
