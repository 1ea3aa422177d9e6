/*
 * Implements FieldElement arithmetic for one fixed prime field by wrapping a five-word array and
 * handing the math to FieldMath and the word helpers in Strings. Each operation allocates a fresh
 * five-word result, fills it through those helpers and wraps it in a new element. Equality and
 * hashing read the words directly.
 */
package app.core;

import java.math.BigInteger;

import doc.util.Strings;

/**
 * Element of the prime field modulo modulus, held as five 32-bit words with the least significant
 * word first, since testBitZero reads bit 0 of limbs[0]. Every operation returns a new element and
 * leaves limbs untouched.
 */
public final class P160FieldElement extends FieldElement
{
    /**
     * Used only by getFieldSize, hashCode and the range check in the BigInteger constructor;
     * arithmetic works on FieldMath.primeWords instead.
     */
    public static final BigInteger modulus = FieldMath.P;

    public int[] limbs;

    public P160FieldElement(BigInteger value)
    {
        // Null, negative and values at or above modulus all throw IllegalArgumentException;
        // accepted values are split into five words.
        if (value != null && value.signum() >= 0 && value.compareTo(modulus) < 0)
        {
            int[] words = Strings.fromBigInteger(value, 5);

            // The cheap all-ones test on the top word runs first; only then is the full comparison
            // made, and primeWords is subtracted in place.
            if (words[4] == -1 && Strings.isGreaterOrEqual(words, FieldMath.primeWords))
            {
                Strings.subtractFrom(FieldMath.primeWords, words);
            }

            limbs = words;
        }
        else
        {
            throw new IllegalArgumentException("x value invalid for SecP160R2FieldElement");
        }
    }

    public P160FieldElement()
    {
        limbs = new int[5];
    }

    /**
     * Stores the array as given, without copying or reducing it, so callers pass a fresh, already
     * reduced five-word array and must not reuse it.
     */
    public P160FieldElement(int[] words)
    {
        limbs = words;
    }

    @Override
    public final FieldElement addOne()
    {
        int[] result = new int[5];
        int[] x = limbs;

        // On a nonzero return from increment, or a result whose top word is all ones and that is
        // at or above primeWords, the constant 21389 is added across the five words.
        if (Strings.increment(5, x, result) != 0 || result[4] == -1 && Strings.isGreaterOrEqual(result, FieldMath.primeWords))
        {
            Strings.addWord(5, 21389, result);
        }

        return new P160FieldElement(result);
    }

    @Override
    public final FieldElement add(FieldElement other)
    {
        int[] result = new int[5];
        FieldMath.add(limbs, ((P160FieldElement)other).limbs, result);
        return new P160FieldElement(result);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        else if (!(other instanceof P160FieldElement))
        {
            return false;
        }
        else
        {
            P160FieldElement element = (P160FieldElement)other;
            // Compares words only, so equal values count as equal elements only while both are in
            // reduced form.
            return Strings.areEqual(limbs, element.limbs);
        }
    }

    @Override
    public final int getFieldSize()
    {
        return modulus.bitLength();
    }

    @Override
    public final FieldElement negate()
    {
        int[] result = new int[5];
        FieldMath.negate(limbs, result);
        return new P160FieldElement(result);
    }

    @Override
    public final boolean testBitZero()
    {
        int[] x = limbs;
        int lowWord = x[0];
        boolean odd;

        if ((lowWord & 1) == 1)
        {
            odd = true;
        }
        else
        {
            odd = false;
        }

        return odd;
    }

    @Override
    public final boolean isOne()
    {
        boolean one;

        if (Strings.isOne(limbs))
        {
            one = true;
        }
        else
        {
            one = false;
        }

        return one;
    }

    @Override
    public final boolean isZero()
    {
        boolean zero;

        if (Strings.isZero(limbs))
        {
            zero = true;
        }
        else
        {
            zero = false;
        }

        return zero;
    }

    @Override
    public final FieldElement multiply(FieldElement other)
    {
        int[] result = new int[5];
        FieldMath.multiply(limbs, ((P160FieldElement)other).limbs, result);
        return new P160FieldElement(result);
    }

    @Override
    public final FieldElement invert()
    {
        int[] result = new int[5];
        Strings.modInverse(FieldMath.primeWords, limbs, result);
        return new P160FieldElement(result);
    }

    @Override
    public final FieldElement square()
    {
        int[] result = new int[5];
        FieldMath.square(limbs, result);
        return new P160FieldElement(result);
    }

    @Override
    public final FieldElement divide(FieldElement other)
    {
        int[] result = new int[5];
        // result first receives the divisor's inverse, then serves as both input and output of
        // multiply, giving this times that inverse.
        Strings.modInverse(FieldMath.primeWords, ((P160FieldElement)other).limbs, result);
        FieldMath.multiply(result, limbs, result);
        return new P160FieldElement(result);
    }

    @Override
    public final BigInteger toBigInteger()
    {
        return Strings.toBigInteger(limbs);
    }

    // Square root by a fixed exponentiation chain; null when the value has no root.
    @Override
    public final FieldElement sqrt()
    {
        int[] x = limbs;
        FieldElement result;

        // Zero and one are their own square roots and return this without running the chain.
        if (!Strings.isZero(x) && !Strings.isOne(x))
        {
            int[] t1 = new int[5];
            // Each step squares some number of times and then multiplies, so the exponents build
            // up as runs of ones: x^3, x^7, x^15, then x^127, x^(2^14-1), x^(2^17-1), x^(2^31-1),
            // x^(2^62-1) and x^(2^124-1).
            FieldMath.square(x, t1);
            FieldMath.multiply(t1, x, t1);
            int[] t2 = new int[5];
            FieldMath.square(t1, t2);
            FieldMath.multiply(t2, x, t2);
            int[] t3 = new int[5];
            FieldMath.square(t2, t3);
            FieldMath.multiply(t3, x, t3);
            int[] t4 = new int[5];
            FieldMath.squareN(t3, 3, t4);
            FieldMath.multiply(t4, t2, t4);
            FieldMath.squareN(t4, 7, t3);
            FieldMath.multiply(t3, t4, t3);
            FieldMath.squareN(t3, 3, t4);
            FieldMath.multiply(t4, t2, t4);
            int[] t5 = new int[5];
            FieldMath.squareN(t4, 14, t5);
            FieldMath.multiply(t5, t3, t5);
            FieldMath.squareN(t5, 31, t3);
            FieldMath.multiply(t3, t5, t3);
            FieldMath.squareN(t3, 62, t5);
            FieldMath.multiply(t5, t3, t5);
            FieldMath.squareN(t5, 3, t3);
            FieldMath.multiply(t3, t2, t3);
            FieldMath.squareN(t3, 18, t3);
            FieldMath.multiply(t3, t4, t3);
            FieldMath.squareN(t3, 2, t3);
            FieldMath.multiply(t3, x, t3);
            FieldMath.squareN(t3, 3, t3);
            FieldMath.multiply(t3, t1, t3);
            FieldMath.squareN(t3, 6, t3);
            FieldMath.multiply(t3, t2, t3);
            FieldMath.squareN(t3, 2, t3);
            FieldMath.multiply(t3, x, t3);
            // t1 is free again here, so it holds the candidate's square, which must equal x for t3
            // to be a root; otherwise null is returned.
            FieldMath.square(t3, t1);
            P160FieldElement root;

            if (Strings.areEqual(x, t1))
            {
                root = new P160FieldElement(t3);
            }
            else
            {
                root = null;
            }

            result = root;
        }
        else
        {
            result = this;
        }

        return result;
    }

    @Override
    public final int hashCode()
    {
        // Equal limbs give equal hashes, matching equals; the modulus part is the same for every
        // element.
        return modulus.hashCode() ^ Strings.hashWords(limbs, 5);
    }

    @Override
    public final FieldElement subtract(FieldElement other)
    {
        int[] result = new int[5];
        FieldMath.subtract(limbs, ((P160FieldElement)other).limbs, result);
        return new P160FieldElement(result);
    }
}
