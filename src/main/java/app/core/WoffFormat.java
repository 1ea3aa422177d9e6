/*
 * Wraps a source's decoded bytes under fixed format identifiers. encode has the source decode into
 * an in-memory buffer and returns its contents as an array.
 */
package app.core;

public final class WoffFormat extends BinaryFilter {
    @Override
    public final byte[] encode(GlyphWidthProvider source) {
        ByteBuffer2 buffer = new ByteBuffer2(0);

        byte[] bytes;
        try {
            source.decode(buffer);

            bytes = buffer.toByteArray();
        } finally {
            buffer.close();
        }

        return bytes;
    }

    @Override
    public final String getName() {
        return "x-font-woff";
    }

    @Override
    public final String getAlgorithmId() {
        return "woff";
    }

    @Override
    public final String getDescription() {
        return "woff";
    }
}
