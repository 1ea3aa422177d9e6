package app.core;

import java.math.BigInteger;

/**
 * Arithmetic modulo p = 2^160 - 2^32 - 21389 on five little-endian 32-bit words, as the a = 0
 * curve of ECPointProjective uses it. Field inputs are the five low words of their arrays and
 * results are written below p; a double-width value has ten words.
 */
public final class FieldMath {

    public static final BigInteger P = BigInteger.ONE.shiftLeft(160).subtract(BigInteger.ONE.shiftLeft(32)).subtract(BigInteger.valueOf(21389));

    /**
     * P as five little-endian words.
     */
    public static final int[] primeWords = { 0xFFFFAC73, 0xFFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };

    static BigInteger read(int[] x, int len) {
        BigInteger v = BigInteger.ZERO;
        for (int i = len - 1; i >= 0; i--) {
            v = v.shiftLeft(32).or(BigInteger.valueOf(x[i] & 0xFFFFFFFFL));
        }
        return v;
    }

    static void write(BigInteger v, int[] z, int len) {
        for (int i = 0; i < len; i++) {
            z[i] = v.intValue();
            v = v.shiftRight(32);
        }
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        write(read(x, 5).multiply(read(y, 5)).mod(P), z, 5);
    }

    public static void square(int[] x, int[] z) {
        multiply(x, x, z);
    }

    /**
     * Squares n times in a row, n being at least 1.
     */
    public static void squareN(int[] x, int n, int[] z) {
        square(x, z);
        while (--n > 0) {
            square(z, z);
        }
    }

    public static void add(int[] x, int[] y, int[] z) {
        write(read(x, 5).add(read(y, 5)).mod(P), z, 5);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        write(read(x, 5).subtract(read(y, 5)).mod(P), z, 5);
    }

    public static void negate(int[] x, int[] z) {
        write(read(x, 5).negate().mod(P), z, 5);
    }

    public static void twice(int[] x, int[] z) {
        write(read(x, 5).shiftLeft(1).mod(P), z, 5);
    }

    /**
     * z = (carry * 2^160 + z) mod p, for the word carried out of a five-word sum.
     */
    public static void reduceCarry(int carry, int[] z) {
        write(BigInteger.valueOf(carry & 0xFFFFFFFFL).shiftLeft(160).add(read(z, 5)).mod(P), z, 5);
    }

    /**
     * z = xx mod p for a ten-word xx.
     */
    public static void reduce(int[] xx, int[] z) {
        write(read(xx, 10).mod(P), z, 5);
    }

    /**
     * zz += x * y over ten words, kept below p^2 so it stays congruent modulo p.
     */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        write(read(zz, 10).add(read(x, 5).multiply(read(y, 5))).mod(P.multiply(P)), zz, 10);
    }
}
