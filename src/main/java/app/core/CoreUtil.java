package app.core;

/**
 * Arithmetic in GF(2^409), the field of the sect409 curves: polynomials over GF(2) reduced by
 * z^409 + z^87 + 1. An element is 7 longs, bit k of the polynomial being bit k % 64 of word k / 64;
 * an unreduced product is 13 longs.
 */
public final class CoreUtil {

    /**
     * z = x * y mod f.
     */
    public static void multiply(long[] x, long[] y, long[] z) {
        long[] product = new long[13];
        implMultiply(x, y, product);
        reduce(product, z);
    }

    /**
     * Adds (XOR) the unreduced product x * y into zz.
     */
    public static void implMultiply(long[] x, long[] y, long[] zz) {
        for (int bit = 0; bit < 7 * 64; bit++) {
            if ((x[bit >>> 6] >>> (bit & 63) & 1L) == 0) {
                continue;
            }
            int wordShift = bit >>> 6;
            int bitShift = bit & 63;
            for (int i = 0; i < 7; i++) {
                long word = y[i];
                if (word == 0L) {
                    continue;
                }
                zz[i + wordShift] ^= word << bitShift;
                if (bitShift != 0 && i + wordShift + 1 < zz.length) {
                    zz[i + wordShift + 1] ^= word >>> (64 - bitShift);
                }
            }
        }
    }

    /**
     * zz = x * x without reduction: squaring over GF(2) spreads bit k of x to bit 2k.
     */
    public static void expand(long[] x, long[] zz) {
        for (int i = 0; i < zz.length; i++) {
            zz[i] = 0L;
        }
        for (int bit = 0; bit < 7 * 64; bit++) {
            if ((x[bit >>> 6] >>> (bit & 63) & 1L) != 0) {
                int target = 2 * bit;
                zz[target >>> 6] |= 1L << (target & 63);
            }
        }
    }

    /**
     * z = xx mod f, for an unreduced value of up to 13 words; xx is left as it was.
     */
    public static void reduce(long[] xx, long[] z) {
        long[] t = xx.clone();
        for (int bit = t.length * 64 - 1; bit >= 409; bit--) {
            if ((t[bit >>> 6] >>> (bit & 63) & 1L) != 0) {
                t[bit >>> 6] ^= 1L << (bit & 63);
                int low = bit - 409;
                t[low >>> 6] ^= 1L << (low & 63);
                int middle = low + 87;
                t[middle >>> 6] ^= 1L << (middle & 63);
            }
        }
        for (int i = 0; i < 7; i++) {
            z[i] = t[i];
        }
    }

    /**
     * z = x squared n times, that is x^(2^n) mod f.
     */
    public static void squareN(long[] x, int n, long[] z) {
        long[] current = x.clone();
        long[] product = new long[13];
        for (int i = 0; i < n; i++) {
            expand(current, product);
            reduce(product, current);
        }
        for (int i = 0; i < 7; i++) {
            z[i] = current[i];
        }
    }
}
