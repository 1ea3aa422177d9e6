package app.core;

import java.math.BigInteger;

/**
 * Arithmetic modulo P = 2^128 - 2^97 - 1 on four little-endian 32-bit words, as the a = -3 curve
 * of ProjectivePoint uses it. Q is P^2 in eight words and QComplement is 2^256 - P^2, so adding it
 * to an eight-word value subtracts Q.
 */
public final class FieldOps {

    static final BigInteger PRIME = BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE.shiftLeft(97)).subtract(BigInteger.ONE);

    public static final int[] P = words(PRIME, 4);

    public static final int[] Q = words(PRIME.multiply(PRIME), 8);

    public static final int[] QComplement = words(BigInteger.ONE.shiftLeft(256).subtract(PRIME.multiply(PRIME)), 8);

    static int[] words(BigInteger v, int len) {
        int[] z = new int[len];
        FieldMath.write(v, z, len);
        return z;
    }

    public static void add(int[] x, int[] y, int[] z) {
        FieldMath.write(FieldMath.read(x, 4).add(FieldMath.read(y, 4)).mod(PRIME), z, 4);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        FieldMath.write(FieldMath.read(x, 4).subtract(FieldMath.read(y, 4)).mod(PRIME), z, 4);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        FieldMath.write(FieldMath.read(x, 4).multiply(FieldMath.read(y, 4)).mod(PRIME), z, 4);
    }

    public static void square(int[] x, int[] z) {
        multiply(x, x, z);
    }

    public static void twice(int[] x, int[] z) {
        FieldMath.write(FieldMath.read(x, 4).shiftLeft(1).mod(PRIME), z, 4);
    }

    /**
     * z = (carry * 2^128 + z) mod P, for the word carried out of a four-word sum.
     */
    public static void reduceCarry(int carry, int[] z) {
        FieldMath.write(BigInteger.valueOf(carry & 0xFFFFFFFFL).shiftLeft(128).add(FieldMath.read(z, 4)).mod(PRIME), z, 4);
    }

    /**
     * z = xx mod P for an eight-word xx.
     */
    public static void reduce(int[] xx, int[] z) {
        FieldMath.write(FieldMath.read(xx, 8).mod(PRIME), z, 4);
    }

    /**
     * Brings a four-word value that carried out of 2^128, or reached P, back below P: z = z - P
     * modulo 2^128.
     */
    public static void normalize(int[] z) {
        FieldMath.write(FieldMath.read(z, 4).subtract(PRIME).mod(BigInteger.ONE.shiftLeft(128)), z, 4);
    }
}
