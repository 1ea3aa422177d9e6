/*
 * Adapts a CodePageEncoding to the TextDecoder contract. Both decode methods pass the bytes to the
 * encoding unchanged, and the single-byte test checks the encoding's code page against
 * CharsetTable.knownCodePages.
 */
package app.core;

public final class ByteDecoder extends TextDecoder {
    public CodePageEncoding font;

    @Override
    public final boolean isSingleByte() {
        return CharsetTable.knownCodePages.contains(font.encodingId.codePage);
    }

    @Override
    public final String decodeBytes(byte[] bytes) {
        return font.decodeToString(bytes);
    }

    @Override
    public final String decode(byte[] bytes) {
        return font.decodeToString(bytes);
    }

    public ByteDecoder(CodePageEncoding font) {
        this.font = font;
    }
}
