/*
 * Represents elements of a 571-bit binary field as nine 64-bit words, with words[0] holding the
 * lowest bits. Addition is word-wise XOR, so subtraction equals addition and negation returns the
 * element itself. Multiplication, squaring, square root and inversion pass the polynomial work to
 * BinaryFieldMath and always return a new instance. The fused operations collect an 18-word
 * unreduced sum and reduce it once. The binary operations cast their arguments to this class, so
 * mixing element types raises ClassCastException.
 */
package app.core;

import doc.util.Strings;
import java.math.BigInteger;

public final class BinaryFieldElement571 extends FieldElement {

    /**
     * Nine words give 576 bits of room for the 571 field bits. This public array is shared with
     * any caller that holds it.
     */
    public long[] words;

    public BinaryFieldElement571()
    {
        // All nine words start at zero, which isZero reports as the zero element.
        words = new long[9];
    }

    public BinaryFieldElement571(long values[])
    {
        // Keeps the given array itself rather than a copy. It must have at least nine words,
        // because every method indexes words 0 to 8, and later writes by its owner change this
        // element.
        words = values;
    }

    public BinaryFieldElement571(BigInteger value)
    {
        // Only non-negative values of at most 571 bits get past this check, so the loop below
        // fills at most nine words.
        if (value == null || value.signum() < 0 || value.bitLength() > 571) {
            throw new IllegalArgumentException("x value invalid for SecT571FieldElement");
        }
        if (value.signum() < 0 || value.bitLength() > 576) {
            throw new IllegalArgumentException();
        }
        long words[] = new long[9];
        int idx = 0;
        // Each pass stores the low 64 bits and shifts them out. For example, 2^64 + 5 gives
        // words[0] = 5 and words[1] = 1, and zero leaves every word zero.
        for (; value.signum() != 0; idx++) {
            words[idx] = value.longValue();
            value = value.shiftRight(64);
        }
        BinaryFieldMath.reduceTop(words, 0);
        this.words = words;
    }

    @Override
    public final int getFieldSize()
    {
        return 571;
    }

    @Override
    public final boolean isZero()
    {
        return Strings.isAllZero(words);
    }

    @Override
    public final BigInteger toBigInteger()
    {
        long[] fe = words;
        // The 72 bytes hold the nine words in big-endian order. Word i goes to offset 72 - 8(i +
        // 1), so words[8] lands at bytes 0 to 7 and words[0] at bytes 64 to 71. Zero words are
        // skipped because the array starts zeroed.
        byte bs[] = new byte[72];
        for (int i = 0; i < 9; i++) {
            long w = fe[i];
            if (w != 0L) {
                Strings.writeLongBigEndian(w, bs, 72 - ((i + 1) << 3));
            }
        }

        // Signum 1 keeps the result non-negative even when the top byte has its high bit set.
        return new BigInteger(1, bs);
    }

    @Override
    public final FieldElement divide(FieldElement a)
    {
        // When a is zero, invert throws IllegalStateException before any multiplication happens.
        return multiply(a.invert());
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BinaryFieldElement571)) {
            return false;
        } else {
            BinaryFieldElement571 other = (BinaryFieldElement571) obj;
            long[] fe = words;
            long[] fo = other.words;
            for (int i = 8; i >= 0; i--) {
                if (fe[i] != fo[i]) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        long[] product = new long[9];
        BinaryFieldMath.multiplyMod(words, ((BinaryFieldElement571) b).words, product);
        return new BinaryFieldElement571(product);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        return add(b);
    }

    @Override
    public final int hashCode()
    {
        // The hash depends only on the nine words, which equals also compares, so equal elements
        // hash alike.
        return 0x5724cc ^ Strings.hashWords(words, 9);
    }

    @Override
    public final boolean testBitZero()
    {
        // True when bit 0 of words[0], the lowest-order coefficient, is set.
        return (words[0] & 1L) != 0L;
    }

    @Override
    public final boolean isOne()
    {
        if (words[0] != 1L) {
            return false;
        }
        for (int i = 1; i < 9; i++) {
            if (words[i] != 0L) {
                return false;
            }
        }

        return true;
    }

    // Splits each word into its even and odd bits, then combines even + odd * REDUCTION_TABLE.
    @Override
    public final FieldElement sqrt()
    {
        long[] r0 = new long[9];
        long[] r1 = new long[9];
        long[] r2 = new long[9];
        long[] r3 = words;
        int k = 0;
        int j = 0;
        // Each pass deinterleaves two adjacent words and packs their low 32-bit halves into r0[i]
        // and their high halves into r1[i]. Four passes cover words 0 to 7.
        for (int i = 0; i < 4; i++) {
            long r = Strings.deinterleave(r3[k++]);
            long s = Strings.deinterleave(r3[k++]);
            r0[i] = 0xffffffffL & r | s << 32;
            r1[i] = r >>> 32 | 0xffffffff00000000L & s;
        }

        // Word 8 fills index 4 on its own, and entries 5 to 8 of r0 and r1 stay zero.
        long r4 = Strings.deinterleave(r3[8]);
        r0[4] = 0xffffffffL & r4;
        r1[4] = r4 >>> 32;
        BinaryFieldMath.multiplyMod(r1, BinaryFieldMath.REDUCTION_TABLE, r2);
        // j is zero, so all nine words of r0 are XORed into the reduced product.
        for (int i = j; i < 9; i++) {
            r2[i] ^= r0[i];
        }

        return new BinaryFieldElement571(r2);
    }

    // Inversion through a fixed chain of repeated squarings and multiplications.
    @Override
    public final FieldElement invert()
    {
        long[] z = new long[9];
        long[] x = words;
        // The zero element has no inverse, so it is rejected before any work is done.
        if (Strings.isAllZero(x)) {
            throw new IllegalStateException();
        }
        long[] t0 = new long[9];
        long[] t1 = new long[9];
        long[] t2 = new long[9];
        // t2 keeps this square until its last read at the multiply after the first two-fold
        // squaring. It is then overwritten with a product that the final multiply reuses. Several
        // calls pass the same array as both operand and result, so BinaryFieldMath must keep
        // working in place.
        BinaryFieldMath.squareMod(x, t2);
        BinaryFieldMath.squareMod(t2, t0);
        BinaryFieldMath.squareMod(t0, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t0, 2, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.multiplyMod(t0, t2, t0);
        BinaryFieldMath.squareRepeated(t0, 5, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t1, 5, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t0, 15, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t2);
        BinaryFieldMath.squareRepeated(t2, 30, t0);
        BinaryFieldMath.squareRepeated(t0, 30, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t0, 60, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t1, 60, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t0, 180, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.squareRepeated(t1, 180, t1);
        BinaryFieldMath.multiplyMod(t0, t1, t0);
        BinaryFieldMath.multiplyMod(t0, t2, z);
        return new BinaryFieldElement571(z);
    }

    @Override
    public final FieldElement square()
    {
        long[] z = new long[9];
        BinaryFieldMath.squareMod(words, z);
        return new BinaryFieldElement571(z);
    }

    @Override
    public final FieldElement negate()
    {
        return this;
    }

    @Override
    public final FieldElement addOne()
    {
        long[] z = new long[9];
        long[] x = words;
        // Adding one flips only the lowest bit, because addition is XOR.
        z[0] = x[0] ^ 1L;
        for (int i = 1; i < 9; i++) {
            z[i] = x[i];
        }

        return new BinaryFieldElement571(z);
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        long[] z = new long[9];
        long[] x[] = {
            words, ((BinaryFieldElement571) b).words
        };
        for (int i = 0; i < 9; i++) {
            // Word-wise XOR is addition in this field. If b is not of this class, the cast above
            // throws.
            z[i] = x[0][i] ^ x[1][i];
        }

        return new BinaryFieldElement571(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement b, FieldElement c)
    {
        long[] x = words;
        long[] y = ((BinaryFieldElement571) b).words;
        long[] z = ((BinaryFieldElement571) c).words;
        // Both buffers have 18 words, enough to hold the double-width results before the single
        // reduce call.
        long[] uv = new long[18];
        long[] aa = new long[18];
        BinaryFieldMath.spreadSquare(x, aa);
        // uv starts zeroed, so this XOR only copies the spread square into the accumulator.
        for (int i = 0; i < 18; i++) {
            uv[i] ^= aa[i];
        }

        // The unreduced product of b and c is added onto the square, and reduce then folds the 18
        // words into nine.
        BinaryFieldMath.multiplyAccumulate(y, z, uv);
        long[] z1 = new long[9];
        BinaryFieldMath.reduce(uv, z1);
        return new BinaryFieldElement571(z1);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement c, FieldElement d)
    {
        // Minus and plus agree because subtraction is XOR.
        return multiplyPlusProduct(b, c, d);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement c, FieldElement d)
    {
        long[] x = words;
        long[] y = ((BinaryFieldElement571) b).words;
        long[] z = ((BinaryFieldElement571) c).words;
        long[] xd = ((BinaryFieldElement571) d).words;
        // Both products accumulate in one 18-word buffer and are reduced only once.
        long[] c1 = new long[18];
        BinaryFieldMath.multiplyAccumulate(x, y, c1);
        BinaryFieldMath.multiplyAccumulate(z, xd, c1);
        long[] z1 = new long[9];
        BinaryFieldMath.reduce(c1, z1);
        return new BinaryFieldElement571(z1);
    }
}
