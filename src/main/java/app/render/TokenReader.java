/*
 * Collects one control word in buffer, where length counts how many trailing bytes are its numeric
 * parameter, with text gathered separately in builder. getString decodes the bytes before the
 * parameter, and parseInt and readBoolean read the parameter itself; getString and parseInt cache
 * their results. reset must run between words, because it clears the caches, buffer, builder and
 * flags together.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.StringUtil;

public final class TokenReader {
    public ByteBuffer2 buffer;
    public StringBuilder decodedBuffer;
    /**
     * Only mode 1 lets getString decode; the no-argument constructor leaves mode at 0.
     */
    public int mode;
    public StringBuilder builder;
    /**
     * Cache for getString, cleared only by reset.
     */
    public String text;
    /**
     * Number of trailing buffer bytes that form the parameter, sign included; 0 means there is no
     * parameter.
     */
    public int length;
    /**
     * Set once parseInt has run, so later calls return intValue without rereading; reset clears
     * it.
     */
    public boolean negative;
    public int intValue;
    public byte[] data;
    public boolean closed;

    public TokenReader() {
        this.buffer = new ByteBuffer2(0);
        this.decodedBuffer = new StringBuilder();
        this.builder = new StringBuilder();
    }

    /**
     * Null is skipped, since StringBuilder would otherwise append the text "null".
     */
    public final void append(final String s) {
        final StringBuilder builder = this.builder;
        if (s != null) {
            builder.append(s);
        }
    }

    public final String toText() {
        final String string = this.builder.toString();
        if (!this.builder.toString().endsWith(";")) {
            return string;
        }
        // Drops a single trailing ';', e.g. "Arial;" becomes "Arial".
        return string.substring(0, string.length() - 1 + 0);
    }

    public TokenReader(final int mode) {
        this.buffer = new ByteBuffer2(0);
        this.decodedBuffer = new StringBuilder();
        this.builder = new StringBuilder();
        this.mode = mode;
    }

    public final int size() {
        return (int)this.buffer.length();
    }

    /**
     * Decodes each byte as one char, stopping before the parameter bytes: buffer "fs24" with
     * length 2 gives "fs".
     */
    public final String getString() {
        if (this.mode != 1) {
            return "";
        }
        if (this.text != null) {
            return this.text;
        }
        // Rewinds first, because reads advance the buffer position.
        this.buffer.seek(0L);
        this.decodedBuffer.setLength(0);
        final int count = (int)this.buffer.length() - this.length;
        for (int i = 0; i < count; ++i) {
            this.decodedBuffer.append((char)this.buffer.read());
        }
        return this.text = this.decodedBuffer.toString();
    }

    public final void reset(final int mode) {
        this.mode = mode;
        this.buffer.setLength(0L);
        this.length = 0;
        this.text = null;
        this.negative = false;
        this.intValue = 0;
        this.builder.setLength(0);
        this.data = null;
        this.closed = false;
    }

    public final void writeByte(final int n) {
        this.buffer.writeByte((byte)n);
    }

    public final String getBuilderText() {
        return this.builder.toString();
    }

    /**
     * Reads the last length bytes: "fs24" with length 2 gives 24, and "fi-5" with length 2 gives
     * -5 once the '-' is skipped; a '.' ends the digits.
     */
    public final int parseInt() {
        if (this.negative) {
            return this.intValue;
        }
        this.negative = true;
        this.intValue = 0;
        // No parameter parses as 0, and that result is cached like any other.
        if (this.length == 0) {
            return 0;
        }
        final ByteBuffer2 buffer = this.buffer;
        buffer.seek(buffer.length() - this.length);
        final boolean b = this.buffer.read() == 45;
        int n = this.length;
        if (b) {
            --n;
        }
        else {
            final ByteBuffer2 buffer2 = this.buffer;
            // Without a sign, the sign check consumed the first digit, so the position steps back
            // one byte.
            buffer2.seek(buffer2.position() - 1L);
        }
        for (int remaining = n - 1; remaining >= 0; --remaining) {
            final int l = this.buffer.read();
            if (l == 46) {
                break;
            }
            final int digit = l - 48;
            // Digit reading stops before intValue could overflow an int.
            if (this.intValue > 214748364) {
                break;
            }
            this.intValue *= 10;
            if ((long) this.intValue + digit > Integer.MAX_VALUE) {
                break;
            }
            this.intValue += digit;
        }
        if (b) {
            this.intValue = -this.intValue;
        }
        return this.intValue;
    }

    public final BoolExpression getValue() {
        return BoolExpression.of(this.readBoolean());
    }

    /**
     * The parameter of a toggle word (\b, \b0) as the value a toggle attribute stores.
     */
    public final BoolExpression toggleValue() {
        return this.getValue();
    }

    /**
     * The parameter of an on/off word: no parameter or 1 is on, anything else off.
     */
    public final boolean isEnabled() {
        return this.readBoolean();
    }

    /**
     * With no parameter the result is on, and a single byte is on only when it is '1'; two or more
     * bytes, e.g. "b10", are off.
     */
    public final boolean readBoolean() {
        switch (this.length) {
            default: {
                return false;
            }
            case 0: {
                return true;
            }
            case 1: {
                final ByteBuffer2 buffer = this.buffer;
                buffer.seek(buffer.length() - 1L);
                return this.buffer.read() == 49;
            }
        }
    }

    /**
     * Converts the builder text, not the buffer bytes.
     */
    public final byte[] toBytes() {
        return StringUtil.getBytes(this.builder.toString());
    }
}
