package app.core;

public class GlyphMapDecoder {
}
