/*
 * Wraps a charset encoder so that characters it cannot encode go to a fallback, whose bytes are
 * written in their place. encodeLoop runs the inner encoder, takes the characters of each error
 * result, and writes the fallback's bytes. Flush and reset pass through to the inner encoder.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * An encoder that hands the characters its charset cannot encode to a fallback, and writes the
 * bytes the fallback gives in their place.
 */
public final class EncodingHolder extends CharsetEncoder {
    public CharsetEncoder inner;
    public Encoder fallback;

    public EncodingHolder(CharsetEncoder inner, Encoder fallback) {
        super(inner.charset(), inner.averageBytesPerChar(), inner.maxBytesPerChar());
        this.inner = inner;
        this.fallback = fallback;
        // REPORT makes the inner encoder return errors as results, which encodeLoop needs before
        // it can call the fallback.
        inner.onMalformedInput(CodingErrorAction.REPORT);
        inner.onUnmappableCharacter(CodingErrorAction.REPORT);
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (true) {
            CoderResult result = this.inner.encode(in, out, false);
            if (!result.isError()) {
                return result;
            }
            // The input sits at the first failing character, so this reads exactly the result's
            // length.
            char[] chars = new char[result.length()];
            in.get(chars);
            byte[] bytes = this.fallback.encode(this, chars);
            if (out.remaining() < bytes.length) {
                // The characters go back into the input, so a later call with more room retries
                // them and calls the fallback again.
                in.position(in.position() - chars.length);
                return CoderResult.OVERFLOW;
            }
            out.put(bytes);
        }
    }

    @Override
    protected CoderResult implFlush(ByteBuffer out) {
        // End-of-input errors from the inner encoder are returned as they are and never reach the
        // fallback.
        CoderResult result = this.inner.encode(CharBuffer.allocate(0), out, true);
        if (!result.isUnderflow()) {
            return result;
        }
        return this.inner.flush(out);
    }

    @Override
    protected void implReset() {
        this.inner.reset();
    }
}
