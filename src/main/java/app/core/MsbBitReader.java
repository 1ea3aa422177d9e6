/*
 * Reads bits most-significant first from bytes pulled one at a time through a DataReader over the
 * given sink. bitIndex tracks the position inside currentByte, and a new byte is fetched only when
 * bitIndex is back at zero.
 */
package app.core;

import doc.util.Strings;

public final class MsbBitReader extends BitCursor {
    public DataReader source;

    public MsbBitReader(final OutputSink outputSink, final boolean b) {
        super(b);
        this.source = new DataReader(outputSink);
    }

    @Override
    public final boolean readBit() {
        if (this.bitIndex == 0) {
            this.currentByte = (byte) this.source.readUnsignedByte();
        }
        final boolean isSet = Strings.isBitSet(this.currentByte, this.currentMask());
        ++this.bitIndex;
        // Wrapping to 0 after the eighth bit makes the next call fetch a fresh byte.
        if (this.bitIndex == 8) {
            this.bitIndex = 0;
        }
        return isSet;
    }

    @Override
    public final long readBits(final int n) {
        if (!this.msbFirst) {
            throw new UnsupportedOperationException("Reading LSB ordered values is not supported.");
        }
        // At most 63 bits, so the top weight 1L << 62 stays positive in a long. n of 0 returns 0
        // without consuming a bit.
        if (n < 0 || n > 63) {
            throw new IllegalArgumentException("Parameter name: length");
        }
        if (n == 0) {
            return 0L;
        }
        // The first bit read carries weight 2^(n-1), and each later bit halves it. Bits 1,0,1 with
        // n=3 give 4+0+1 = 5.
        long weight = 1L << n - 1;
        long value = 0L;
        for (int i = 0; i < n; ++i) {
            long bitValue;
            if (this.readBit()) {
                bitValue = weight;
            }
            else {
                bitValue = 0L;
            }
            value += bitValue;
            weight >>= 1;
        }
        return value;
    }
}
