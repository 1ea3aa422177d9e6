/*
 * Abstract contract for a named filter with an id and description that encodes a glyph width
 * provider into bytes.
 */
package app.core;

public abstract class BinaryFilter {
    public abstract String getName();

    public abstract String getAlgorithmId();

    public abstract String getDescription();

    public abstract byte[] encode(GlyphWidthProvider glyphWidthProvider);
}
