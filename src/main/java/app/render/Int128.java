/*
 * Holds a signed 128-bit integer in two's complement as a high and a low long. It offers widening
 * multiplication of two longs, in-place addition and negation. multiply works on magnitudes and
 * applies the sign at the end through negate.
 */
package app.render;

import app.core.HashUtil;

// Signed 128-bit integer kept as two 64-bit halves.
public final class Int128 {
    public long high;
    public long low;

    public Int128() {
    }

    /**
     * Splits each magnitude into 32-bit halves and sums the partial products. Example:
     * multiply(-3, 4) computes 3 times 4 as low 12, high 0, then negates it to low -12, high -1,
     * the 128-bit form of -12.
     */
    public static Int128 multiply(long x, long y) {
        boolean negative = (x < 0L) != (y < 0L);
        if(x < 0L) {
            x = -x;
        }

        if(y < 0L) {
            y = -y;
        }

        long xHigh = x >>> 32;
        long xLow = x & 0xffffffffL;
        long yHigh = y >>> 32;
        long yLow = y & 0xffffffffL;
        long lowProduct = xLow * yLow;
        long middle = xLow * yHigh + xHigh * yLow;
        long highPart = xHigh * yHigh + (middle >>> 32);
        long lowPart = (middle << 32) + lowProduct;
        // unsigned comparison detects the carry out of the low half
        long highResult = lowPart + Long.MIN_VALUE < lowProduct + Long.MIN_VALUE ? highPart + 1L : highPart;
        // This constructor takes the low half first, then the high half.
        Int128 result = new Int128(lowPart, highResult);
        if(negative) {
            return Int128.negate(result);
        }

        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if(other != null && other instanceof Int128) {
            Int128 value = (Int128)other;
            if(value.high == this.high && value.low == this.low) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return HashUtil.hashLong(this.high) ^ HashUtil.hashLong(this.low);
    }

    public Int128(Int128 other) {
        this.high = other.high;
        this.low = other.low;
    }

    /**
     * Changes and returns target. Example: low -1 (all ones) plus low 1 gives low 0, which is
     * below 1 unsigned, so high gains 1.
     */
    public static Int128 addInPlace(Int128 target, Int128 addend) {
        target.high += addend.high;
        target.low += addend.low;
        // unsigned comparison detects the carry out of the low half
        if(target.low + Long.MIN_VALUE < addend.low + Long.MIN_VALUE) {
            ++target.high;
        }

        return target;
    }

    /**
     * Sign-extends: a negative value gets high -1, any other gets high 0.
     */
    public Int128(long low) {
        super();
        this.low = low;
        if(low < 0L) {
            this.high = -1L;
            return;
        }

        this.high = 0L;
    }

    public Int128(long low, long high) {
        super();
        this.low = low;
        this.high = high;
    }

    /**
     * With low non-zero the result is -low with high inverted, since no carry reaches the high
     * half. With low zero the carry does reach it, giving -high. Zero is returned as the same
     * instance.
     */
    public static Int128 negate(Int128 value) {
        long low = value.low;
        if(low == 0L) {
            long high = value.high;
            if(high == 0L) {
                return value;
            }

            return new Int128(0L, -high);
        }

        return new Int128(-low, ~value.high);
    }
}
