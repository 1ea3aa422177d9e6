package app.core;

import java.math.BigInteger;

/**
 * Element of the prime field of Field192, held as six 32-bit words with the least significant word
 * first. Every operation returns a new element and leaves words untouched.
 */
public final class Field192Element extends FieldElement {
    public int[] words;

    /**
     * Stores the array itself, not a copy. It must hold six words below the prime.
     */
    public Field192Element(int[] words) {
        this.words = words;
    }

    public Field192Element(BigInteger value) {
        if (value == null || value.signum() < 0 || value.compareTo(Field192.P) >= 0) {
            throw new IllegalArgumentException("x value invalid for the 192-bit prime field");
        }
        this.words = Field192.words(value, 6);
    }

    @Override
    public final BigInteger toBigInteger() {
        return FieldMath.read(words, 6);
    }

    @Override
    public final int getFieldSize() {
        return Field192.P.bitLength();
    }

    @Override
    public final FieldElement add(FieldElement b) {
        int[] z = new int[6];
        Field192.add(words, ((Field192Element) b).words, z);
        return new Field192Element(z);
    }

    @Override
    public final FieldElement addOne() {
        return new Field192Element(toBigInteger().add(BigInteger.ONE).mod(Field192.P));
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        int[] z = new int[6];
        Field192.subtract(words, ((Field192Element) b).words, z);
        return new Field192Element(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        int[] z = new int[6];
        Field192.multiply(words, ((Field192Element) b).words, z);
        return new Field192Element(z);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public final FieldElement negate() {
        return new Field192Element(toBigInteger().negate().mod(Field192.P));
    }

    @Override
    public final FieldElement square() {
        return multiply(this);
    }

    @Override
    public final FieldElement invert() {
        return new Field192Element(toBigInteger().modInverse(Field192.P));
    }

    /**
     * p is 3 modulo 4, so a root is the (p + 1) / 4 power; null when the element has none.
     */
    @Override
    public final FieldElement sqrt() {
        BigInteger root = toBigInteger().modPow(Field192.P.add(BigInteger.ONE).shiftRight(2), Field192.P);
        FieldElement result = new Field192Element(root);
        return result.square().equals(this) ? result : null;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Field192Element && java.util.Arrays.equals(words, ((Field192Element) other).words);
    }

    @Override
    public final int hashCode() {
        return Field192.P.hashCode() ^ java.util.Arrays.hashCode(words);
    }
}
