package app.core;

public class GlyphNames {
}
