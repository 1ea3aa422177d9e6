/*
 * Fills byte arrays from the state buffer of a counter-based stream. It advances the stream before
 * the first byte and again each time the buffer is used up. The generator is cast to
 * CounterStream, so other RandomSource types fail with ClassCastException, and the stream stays
 * locked for the whole fill.
 */
package app.core;

public final class SecureRandomBytes {
    public RandomSource generator;

    public SecureRandomBytes(RandomSource streamGenerator) {
        this.generator = streamGenerator;
    }

    public final void nextBytes(byte[] bytes) {
        CounterStream counterStream = (CounterStream)this.generator;
        int length = bytes.length;
        int pos = 0;
        synchronized (counterStream) {
            // A 16-byte buffer and 40 requested bytes advance three times: before byte 0, byte 16
            // and byte 32.
            counterStream.advance();
            int i = 0;
            while (i != length) {
                if (pos == counterStream.stateBuffer.length) {
                    counterStream.advance();
                    pos = 0;
                }
                bytes[i] = counterStream.stateBuffer[pos];
                ++i;
                ++pos;
            }
        }
    }
}
