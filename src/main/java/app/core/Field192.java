package app.core;

import java.math.BigInteger;

/**
 * Arithmetic modulo p = 2^192 - 2^64 - 1 on six little-endian 32-bit words, as the a = -3 curve of
 * PrimeFieldJacobianPoint uses it. Field inputs are the six low words of their arrays and results
 * are written below p; a double-width value has twelve words.
 */
public final class Field192 {

    public static final BigInteger P = BigInteger.ONE.shiftLeft(192).subtract(BigInteger.ONE.shiftLeft(64)).subtract(BigInteger.ONE);

    public static final int[] MODULUS = words(P, 6);

    /**
     * p^2 as twelve words.
     */
    public static final int[] MODULUS_EXT = words(P.multiply(P), 12);

    /**
     * 2^384 - p^2, without its zero high words: adding it to a twelve-word value subtracts p^2
     * modulo 2^384.
     */
    public static final int[] MODULUS_EXT_COMPLEMENT = words(BigInteger.ONE.shiftLeft(384).subtract(P.multiply(P)), (BigInteger.ONE.shiftLeft(384).subtract(P.multiply(P)).bitLength() + 31) / 32);

    static int[] words(BigInteger v, int len) {
        int[] z = new int[len];
        FieldMath.write(v, z, len);
        return z;
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        FieldMath.write(FieldMath.read(x, 6).multiply(FieldMath.read(y, 6)).mod(P), z, 6);
    }

    public static void square(int[] x, int[] z) {
        multiply(x, x, z);
    }

    public static void add(int[] x, int[] y, int[] z) {
        FieldMath.write(FieldMath.read(x, 6).add(FieldMath.read(y, 6)).mod(P), z, 6);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        FieldMath.write(FieldMath.read(x, 6).subtract(FieldMath.read(y, 6)).mod(P), z, 6);
    }

    /**
     * z = (carry * 2^192 + z) mod p, for the word carried out of a six-word sum.
     */
    public static void reduce32(int carry, int[] z) {
        FieldMath.write(BigInteger.valueOf(carry & 0xFFFFFFFFL).shiftLeft(192).add(FieldMath.read(z, 6)).mod(P), z, 6);
    }

    /**
     * z = xx mod p for a twelve-word xx.
     */
    public static void reduce(int[] xx, int[] z) {
        FieldMath.write(FieldMath.read(xx, 12).mod(P), z, 6);
    }

    /**
     * z = z - p modulo 2^192, for a value that reached p or carried out of six words.
     */
    public static void subtractModulus(int[] z) {
        FieldMath.write(FieldMath.read(z, 6).subtract(P).mod(BigInteger.ONE.shiftLeft(192)), z, 6);
    }
}
