/*
 * Encodes a font by handing an empty in-memory buffer to provider.skip and returning the bytes it
 * collected; the buffer is closed in finally, also when writing throws, and the three getters only
 * name the format.
 */
package app.core;

/**
 * Writes the font as a plain TrueType file.
 */
public final class TtfFormat extends BinaryFilter {
    @Override
    public final byte[] encode(GlyphWidthProvider provider) {
        ByteBuffer2 buffer = new ByteBuffer2(0);
        try {
            provider.skip(buffer);
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }

    @Override
    public final String getName() {
        return "x-font-truetype";
    }

    @Override
    public final String getAlgorithmId() {
        return "truetype";
    }

    @Override
    public final String getDescription() {
        return "ttf";
    }
}
