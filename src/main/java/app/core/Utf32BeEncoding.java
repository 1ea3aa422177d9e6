/*
 * Decodes UTF-32 big-endian text: each code point is four bytes, most significant first, combined
 * into one int.
 */
package app.core;

public final class Utf32BeEncoding
    extends Utf32Detector
{
    @Override
    public final String getKey()
    {
        return "UTF-32BE";
    }

    @Override
    public final int readCodePoint( byte[] buffer, int offset )
    {
        // Masking with 255 stops sign extension; e.g. bytes 00 01 F6 00 give 0x1F600.
        final int b1 = buffer[ offset + 0 ] & 255;
        final int b2 = buffer[ offset + 1 ] & 255;
        final int b3 = buffer[ offset + 2 ] & 255;
        final int b4 = buffer[ offset + 3 ] & 255;

        return ( b1 << 24 ) | ( b2 << 16 ) | ( b3 << 8 ) | b4;
    }
}
