/*
 * Maps between bytes and chars one to one for the DOS-720 charset. Bytes below 0x80 are their own
 * code points, and bytes 0x80 to 0xFF index the HIGH table. The provider exposes the single shared
 * CHARSET instance, which creates a fresh decoder or encoder on each request. Decoding is a table
 * lookup, while encoding searches HIGH for the character.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Provides DOS-720, the Arabic code page of MS-DOS, which the Java platform lacks: ASCII below
 * 0x80; above it French accented letters, Arabic letters and marks, and the box drawing
 * characters of code page 437. Bytes with no character of their own stand for the C1 controls.
 */
public final class Dos720CharsetProvider extends CharsetProvider {
    /**
     * Canonical name; lookups by charsetForName ignore its case.
     */
    public static final String NAME = "DOS-720";

    /**
     * The characters of bytes 0x80 to 0xFF.
     */
    public static final char[] HIGH = (
        "\u0080\u0081\u00E9\u00E2\u0084\u00E0\u0086\u00E7\u00EA\u00EB\u00E8\u00EF\u00EE\u008D\u008E\u008F"
        + "\u0090\u0651\u0652\u00F4\u00A4\u0640\u00FB\u00F9\u0621\u0622\u0623\u0624\u00A3\u0625\u0626\u0627"
        + "\u0628\u0629\u062A\u062B\u062C\u062D\u062E\u062F\u0630\u0631\u0632\u0633\u0634\u0635\u00AB\u00BB"
        + "\u2591\u2592\u2593\u2502\u2524\u2561\u2562\u2556\u2555\u2563\u2551\u2557\u255D\u255C\u255B\u2510"
        + "\u2514\u2534\u252C\u251C\u2500\u253C\u255E\u255F\u255A\u2554\u2569\u2566\u2560\u2550\u256C\u2567"
        + "\u2568\u2564\u2565\u2559\u2558\u2552\u2553\u256B\u256A\u2518\u250C\u2588\u2584\u258C\u2590\u2580"
        + "\u0636\u0637\u0638\u0639\u063A\u0641\u00B5\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064A"
        + "\u2261\u064B\u064C\u064D\u064E\u064F\u0650\u2248\u00B0\u2219\u00B7\u221A\u207F\u00B2\u25A0\u00A0")
        .toCharArray();

    public static final Charset CHARSET = new Dos720Charset();

    @Override
    public Iterator<Charset> charsets() {
        return Collections.singletonList(CHARSET).iterator();
    }

    @Override
    public Charset charsetForName(String charsetName) {
        // The aliases are stored in lowercase, so lowercasing the requested name makes alias
        // lookup case-insensitive too; any other name yields null.
        return CHARSET.name().equalsIgnoreCase(charsetName) || CHARSET.aliases().contains(charsetName.toLowerCase())
            ? CHARSET : null;
    }

    public static final class Dos720Charset extends Charset {
        public Dos720Charset() {
            super(NAME, new String[] { "cp720", "ibm720" });
        }

        @Override
        public boolean contains(Charset cs) {
            // US-ASCII is contained because bytes below 0x80 decode to the same code points.
            return cs instanceof Dos720Charset || "US-ASCII".equals(cs.name());
        }

        @Override
        public CharsetDecoder newDecoder() {
            // Exactly one char per byte, so the average and maximum are both 1.
            return new CharsetDecoder(this, 1f, 1f) {
                @Override
                protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
                    while (in.hasRemaining()) {
                        // Checked before reading, so the byte stays in the input for the next
                        // call.
                        if (!out.hasRemaining()) {
                            return CoderResult.OVERFLOW;
                        }
                        int b = in.get() & 0xFF;
                        // Every byte has a char, so decoding never reports malformed input; for
                        // example, byte 0x82 gives HIGH[2], U+00E9.
                        out.put(b < 0x80 ? (char) b : HIGH[b - 0x80]);
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }

        @Override
        public CharsetEncoder newEncoder() {
            return new CharsetEncoder(this, 1f, 1f) {
                @Override
                protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
                    while (in.hasRemaining()) {
                        char c = in.get();
                        int b = c < 0x80 ? c : -1;
                        // Scans HIGH in order until the first match; U+00E9 is found at i = 2 and
                        // encodes as 0x82.
                        for (int i = 0; b < 0 && i < HIGH.length; i++) {
                            if (HIGH[i] == c) {
                                b = 0x80 + i;
                            }
                        }
                        if (b < 0) {
                            // Steps back so the unmappable char sits at the input position, where
                            // the CharsetEncoder action replaces, skips or reports it.
                            in.position(in.position() - 1);
                            return CoderResult.unmappableForLength(1);
                        }
                        if (!out.hasRemaining()) {
                            // The char was already read, so it is unread for the next call to
                            // encode it.
                            in.position(in.position() - 1);
                            return CoderResult.OVERFLOW;
                        }
                        out.put((byte) b);
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }
    }
}
