package app.core;

public class GlyphSubstitution {
}
