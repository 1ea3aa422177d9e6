package app.core;

/**
 * One point of a glyph record: x is read as an unsigned 16-bit value, y and z as signed ones.
 */
public final class GlyphPoint {
    public short x;
    public short y;
    public short z;
}
