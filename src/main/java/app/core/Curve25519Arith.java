package app.core;

import java.math.BigInteger;

/**
 * Arithmetic modulo 2^255 - 19 on field elements held as eight 32-bit words, least significant
 * word first. Inputs are taken as reduced (below the prime) and results are reduced. The output
 * array may be one of the inputs.
 */
public final class Curve25519Arith {
    public static final int[] modulusWords = toWords(Curve25519Params.prime);

    /**
     * z = x * y mod p.
     */
    public static void multiplyMod(int[] x, int[] y, int[] z) {
        store(toBig(x).multiply(toBig(y)).mod(Curve25519Params.prime), z);
    }

    /**
     * z = x * x mod p.
     */
    public static void squareMod(int[] x, int[] z) {
        BigInteger v = toBig(x);
        store(v.multiply(v).mod(Curve25519Params.prime), z);
    }

    /**
     * z = x squared n times, that is x^(2^n) mod p.
     */
    public static void squareRepeated(int[] x, int n, int[] z) {
        BigInteger v = toBig(x);
        for (int i = 0; i < n; i++) {
            v = v.multiply(v).mod(Curve25519Params.prime);
        }
        store(v, z);
    }

    /**
     * z = x - y mod p.
     */
    public static void multiplyByFactor(int[] x, int[] y, int[] z) {
        store(toBig(x).subtract(toBig(y)).mod(Curve25519Params.prime), z);
    }

    /**
     * Brings a value at or above p, but below 2^256, back below p in place.
     */
    public static void reduceFinal(int[] z) {
        store(toBig(z).mod(Curve25519Params.prime), z);
    }

    public static BigInteger toBig(int[] words) {
        BigInteger v = BigInteger.ZERO;
        for (int i = 7; i >= 0; i--) {
            v = v.shiftLeft(32).or(BigInteger.valueOf(words[i] & 0xFFFFFFFFL));
        }
        return v;
    }

    public static void store(BigInteger v, int[] z) {
        for (int i = 0; i < 8; i++) {
            z[i] = v.intValue();
            v = v.shiftRight(32);
        }
    }

    public static int[] toWords(BigInteger v) {
        int[] z = new int[8];
        store(v, z);
        return z;
    }
}
