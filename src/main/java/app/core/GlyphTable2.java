package app.core;

public class GlyphTable2 {
}
