package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Encodes the UTF-7 style charsets: characters the charset can encode directly are written as
 * their bytes; runs of the others go as base64 of their UTF-16 code units, in the alphabet of the
 * charset's options, between the shift byte and the pad byte. The shift character alone is
 * written as the shift byte and the pad byte.
 */
public final class ExtendedCharsetEncoder extends CharsetEncoder {
    public final ExtendedCharset charset;
    public final String alphabet;
    public final boolean strict;
    public boolean inBase64;
    public int bits;
    public int bitCount;

    public ExtendedCharsetEncoder(ExtendedCharset charset, CharsetOptions options, boolean strict) {
        super(charset, 1.5f, 6.0f);
        this.charset = charset;
        this.alphabet = options.text;
        this.strict = strict;
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        byte shift = this.charset.getReplacementByte();
        while (in.hasRemaining()) {
            if (out.remaining() < 6) {
                return CoderResult.OVERFLOW;
            }
            char c = in.get();
            if (this.charset.canEncode(c)) {
                this.endBase64(out);
                out.put((byte) c);
            } else if (c == (char) shift && !this.inBase64) {
                out.put(shift);
                out.put(this.charset.getPadByte());
            } else {
                if (!this.inBase64) {
                    out.put(shift);
                    this.inBase64 = true;
                }
                this.bits = (this.bits << 16) | c;
                this.bitCount += 16;
                while (this.bitCount >= 6) {
                    this.bitCount -= 6;
                    out.put((byte) this.alphabet.charAt((this.bits >> this.bitCount) & 0x3F));
                }
                this.bits &= (1 << this.bitCount) - 1;
            }
        }
        return CoderResult.UNDERFLOW;
    }

    /**
     * Writes the bits left of a base64 run, padded with zero bits, and the pad byte.
     */
    private void endBase64(ByteBuffer out) {
        if (!this.inBase64) {
            return;
        }
        if (this.bitCount > 0) {
            out.put((byte) this.alphabet.charAt((this.bits << (6 - this.bitCount)) & 0x3F));
        }
        out.put(this.charset.getPadByte());
        this.inBase64 = false;
        this.bits = 0;
        this.bitCount = 0;
    }

    @Override
    protected CoderResult implFlush(ByteBuffer out) {
        if (this.inBase64 && out.remaining() < 2) {
            return CoderResult.OVERFLOW;
        }
        this.endBase64(out);
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected void implReset() {
        this.inBase64 = false;
        this.bits = 0;
        this.bitCount = 0;
    }
}
