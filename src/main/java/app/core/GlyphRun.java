package app.core;

public class GlyphRun {
}
