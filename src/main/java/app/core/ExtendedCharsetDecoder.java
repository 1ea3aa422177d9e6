package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Decodes the UTF-7 style charsets: bytes stand for their ASCII characters, except that the
 * charset's shift byte starts a run of base64 (in the alphabet of the charset's options) holding
 * UTF-16 code units, ended by the pad byte or by any byte outside the alphabet. The shift byte
 * followed at once by the pad byte stands for the shift character itself.
 */
public final class ExtendedCharsetDecoder extends CharsetDecoder {
    public final ExtendedCharset charset;
    public final String alphabet;
    public final boolean strict;
    public boolean inBase64;
    public boolean justShifted;
    public int bits;
    public int bitCount;

    public ExtendedCharsetDecoder(ExtendedCharset charset, CharsetOptions options, boolean strict) {
        super(charset, 0.6f, 1.0f);
        this.charset = charset;
        this.alphabet = options.text;
        this.strict = strict;
    }

    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        byte shift = this.charset.getReplacementByte();
        byte unshift = this.charset.getPadByte();
        while (in.hasRemaining()) {
            if (!out.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }
            byte b = in.get();
            if (!this.inBase64) {
                if (b == shift) {
                    this.inBase64 = true;
                    this.justShifted = true;
                    this.bits = 0;
                    this.bitCount = 0;
                } else if (b < 0) {
                    in.position(in.position() - 1);
                    return CoderResult.malformedForLength(1);
                } else {
                    out.put((char) b);
                }
                continue;
            }
            int index = b < 0 ? -1 : this.alphabet.indexOf((char) b);
            if (index >= 0) {
                this.justShifted = false;
                this.bits = (this.bits << 6) | index;
                this.bitCount += 6;
                if (this.bitCount >= 16) {
                    this.bitCount -= 16;
                    out.put((char) (this.bits >> this.bitCount));
                    this.bits &= (1 << this.bitCount) - 1;
                }
                continue;
            }
            // The base64 run ends here.
            boolean shiftedOnly = this.justShifted;
            this.inBase64 = false;
            this.justShifted = false;
            if (shiftedOnly && b == unshift) {
                out.put((char) shift);
                continue;
            }
            if (this.strict && (shiftedOnly || this.bits != 0)) {
                in.position(in.position() - 1);
                return CoderResult.malformedForLength(1);
            }
            if (b != unshift) {
                if (b < 0) {
                    in.position(in.position() - 1);
                    return CoderResult.malformedForLength(1);
                }
                out.put((char) b);
            }
        }
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected void implReset() {
        this.inBase64 = false;
        this.justShifted = false;
        this.bits = 0;
        this.bitCount = 0;
    }
}
