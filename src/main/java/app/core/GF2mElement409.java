/*
 * Represents an element of the binary field of degree 409 as seven 64-bit words, lowest word
 * first. Addition, subtraction and adding one are word-wise XOR, and negation returns the element
 * itself. Multiplication, squaring and inversion expand into 13-word products through CoreUtil and
 * reduce them back to seven words. Each operation allocates a new element and never changes its
 * operands, so elements are treated as immutable values.
 */
package app.core;

import doc.util.Strings;

import java.math.BigInteger;

public final class GF2mElement409 extends FieldElement {
    /**
     * Word i holds bits 64*i to 64*i+63, and only the low 25 bits of word 6 are in the field.
     */
    public long[] limbs;

    /**
     * The loop fills words from the lowest 64 bits upward, and shiftRight ends the loop at zero,
     * so a 409-bit value uses at most seven words.
     */
    public GF2mElement409(BigInteger x) {
        if (x == null || x.signum() < 0 || x.bitLength() > 409) {
            throw new IllegalArgumentException("x value invalid for SecT409FieldElement");
        }
        if (x.signum() < 0 || x.bitLength() > 448) {
            throw new IllegalArgumentException();
        }
        long[] zz = new long[7];
        int i = 0;
        while (x.signum() != 0) {
            zz[i] = x.longValue();
            x = x.shiftRight(64);
            i++;
        }
        // Fold the bits above degree 409 back into the low words
        long top = zz[6];
        // Word 6 covers bits 384 to 447, so its bits from 25 up are degree 409 and above. They are
        // XORed in at bit 0 and at bit 87, which is word 1 shifted by 23, and then cleared.
        long carry = top >>> 25;
        zz[0] ^= carry;
        zz[1] = carry << 23 ^ zz[1];
        zz[6] = top & 0x1ffffffL;
        this.limbs = zz;
    }

    /**
     * Throws IllegalStateException for zero. expand followed by reduce squares the value, as in
     * square(). The squaring counts passed to squareN are 1, 1, 3, 6, 12, 24, 24, 48, 96 and 192,
     * and together with that first square they add up to 408.
     */
    @Override
    public final FieldElement invert() {
        long[] result = new long[7];
        long[] limbs = this.limbs;
        if (Strings.isZero(limbs)) {
            throw new IllegalStateException();
        }
        long[] t0 = new long[7];
        long[] t1 = new long[7];
        long[] t2 = new long[7];
        long[] product = new long[13];
        CoreUtil.expand(limbs, product);
        CoreUtil.reduce(product, t0);
        CoreUtil.squareN(t0, 1, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t1, 1, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t0, 3, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t0, 6, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t0, 12, t1);
        // t2 keeps this intermediate, because the final step multiplies it in again.
        CoreUtil.multiply(t0, t1, t2);
        CoreUtil.squareN(t2, 24, t0);
        CoreUtil.squareN(t0, 24, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t0, 48, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t0, 96, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.squareN(t0, 192, t1);
        CoreUtil.multiply(t0, t1, t0);
        CoreUtil.multiply(t0, t2, result);
        return new GF2mElement409(result);
    }

    /**
     * Squaring is done by expand and then reduce, without a general multiply.
     */
    @Override
    public final FieldElement square() {
        long[] zz = new long[7];
        long[] limbs = this.limbs;
        long[] product = new long[13];
        CoreUtil.expand(limbs, product);
        CoreUtil.reduce(product, zz);
        return new GF2mElement409(zz);
    }

    /**
     * Computes this squared plus first times second. Both terms are summed in one unreduced
     * 13-word buffer, so only one reduction is needed.
     */
    @Override
    public final FieldElement squarePlusProduct(FieldElement fieldElement, FieldElement fieldElement2) {
        long[] limbs = this.limbs;
        long[] first = ((GF2mElement409) fieldElement).limbs;
        long[] second = ((GF2mElement409) fieldElement2).limbs;
        long[] accumulator = new long[13];
        long[] squared = new long[13];
        CoreUtil.expand(limbs, squared);
        // The accumulator starts at zero, so this XOR loop just copies the expanded square into
        // it.
        for (int i = 0; i < 13; i++) {
            accumulator[i] ^= squared[i];
        }
        CoreUtil.implMultiply(first, second, accumulator);
        long[] zz = new long[7];
        CoreUtil.reduce(accumulator, zz);
        return new GF2mElement409(zz);
    }

    public GF2mElement409() {
        this.limbs = new long[7];
    }

    /**
     * Stores the given array itself as the limbs, without copying or folding it.
     */
    public GF2mElement409(long[] zz) {
        this.limbs = zz;
    }

    @Override
    public final int getFieldSize() {
        return 409;
    }

    @Override
    public final boolean isZero() {
        return Strings.isZero(this.limbs);
    }

    /**
     * Word i is written big-endian at byte offset (6 - i) * 8, so word 6 leads and word 0 fills
     * bytes 48 to 55. The signum of 1 keeps the result non-negative.
     */
    @Override
    public final BigInteger toBigInteger() {
        long[] limbs = this.limbs;
        byte[] bytes = new byte[56];
        for (int i = 0; i < 7; i++) {
            long word = limbs[i];
            if (word != 0L) {
                Strings.writeLongBigEndian(word, bytes, 6 - i << 3);
            }
        }
        return new BigInteger(1, bytes);
    }

    /**
     * A zero divisor throws from invert().
     */
    @Override
    public final FieldElement divide(FieldElement fieldElement) {
        return multiply(fieldElement.invert());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GF2mElement409)) {
            return false;
        }
        GF2mElement409 other = (GF2mElement409) obj;
        long[] limbs = this.limbs;
        long[] otherLimbs = other.limbs;
        // Compares from the top word down, and the first difference ends the loop.
        for (int i = 6; i >= 0; i--) {
            if (limbs[i] != otherLimbs[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final FieldElement multiply(FieldElement fieldElement) {
        long[] zz = new long[7];
        CoreUtil.multiply(this.limbs, ((GF2mElement409) fieldElement).limbs, zz);
        return new GF2mElement409(zz);
    }

    @Override
    public final FieldElement subtract(FieldElement fieldElement) {
        return add(fieldElement);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement fieldElement, FieldElement fieldElement2, FieldElement fieldElement3) {
        long[] limbs = this.limbs;
        long[] first = ((GF2mElement409) fieldElement).limbs;
        long[] second = ((GF2mElement409) fieldElement2).limbs;
        long[] third = ((GF2mElement409) fieldElement3).limbs;
        long[] accumulator = new long[13];
        CoreUtil.implMultiply(limbs, first, accumulator);
        CoreUtil.implMultiply(second, third, accumulator);
        long[] zz = new long[7];
        CoreUtil.reduce(accumulator, zz);
        return new GF2mElement409(zz);
    }

    @Override
    public final int hashCode() {
        // The words are hashed by Strings.hashLongs and XORed with a fixed constant.
        return Strings.hashLongs(this.limbs, 7) ^ 0x3e68e7;
    }

    @Override
    public final boolean testBitZero() {
        return (this.limbs[0] & 1L) != 0L;
    }

    @Override
    public final boolean isOne() {
        long[] limbs = this.limbs;
        if (limbs[0] != 1L) {
            return false;
        }
        for (int i = 1; i < 7; i++) {
            if (limbs[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    // Separates even and odd bits of each word, then folds the odd half back
    // using the field's reduction shifts.
    @Override
    public final FieldElement sqrt() {
        long[] zz = new long[7];
        long[] limbs = this.limbs;
        long u0 = Strings.unshuffle(limbs[0]);
        long u1 = Strings.unshuffle(limbs[1]);
        long odd0 = u0 >>> 32 | u1 & ~0xffffffffL;
        long u2 = Strings.unshuffle(limbs[2]);
        long u3 = Strings.unshuffle(limbs[3]);
        long odd1 = u2 >>> 32 | u3 & ~0xffffffffL;
        long u4 = Strings.unshuffle(limbs[4]);
        long u5 = Strings.unshuffle(limbs[5]);
        long odd2 = u4 >>> 32 | u5 & ~0xffffffffL;
        long u6 = Strings.unshuffle(limbs[6]);
        long odd3 = u6 >>> 32;
        // The even halves of each word pair form the result directly. Each odd half is XORed in at
        // bit offset 44 and at bit offset 205, which is three words up with a shift of 13. Both
        // shifts are split across word boundaries, with the complements 20 and 51.
        zz[0] = (u0 & 0xffffffffL | u1 << 32) ^ odd0 << 44;
        zz[1] = (u2 & 0xffffffffL | u3 << 32) ^ odd1 << 44 ^ odd0 >>> 20;
        zz[2] = (u4 & 0xffffffffL | u5 << 32) ^ odd2 << 44 ^ odd1 >>> 20;
        zz[3] = odd3 << 44 ^ u6 & 0xffffffffL ^ odd2 >>> 20 ^ odd0 << 13;
        zz[4] = odd0 >>> 51 ^ (odd3 >>> 20 ^ odd1 << 13);
        zz[5] = odd2 << 13 ^ odd1 >>> 51;
        zz[6] = odd2 >>> 51 ^ odd3 << 13;
        return new GF2mElement409(zz);
    }

    @Override
    public final FieldElement negate() {
        return this;
    }

    @Override
    public final FieldElement addOne() {
        long[] zz = new long[7];
        long[] limbs = this.limbs;
        // Adding one flips only bit 0 of the lowest word.
        zz[0] = limbs[0] ^ 1L;
        zz[1] = limbs[1];
        zz[2] = limbs[2];
        zz[3] = limbs[3];
        zz[4] = limbs[4];
        zz[5] = limbs[5];
        zz[6] = limbs[6];
        return new GF2mElement409(zz);
    }

    @Override
    public final FieldElement add(FieldElement fieldElement) {
        long[] zz = new long[7];
        long[] limbs = this.limbs;
        long[] otherLimbs = ((GF2mElement409) fieldElement).limbs;
        zz[0] = limbs[0] ^ otherLimbs[0];
        zz[1] = limbs[1] ^ otherLimbs[1];
        zz[2] = limbs[2] ^ otherLimbs[2];
        zz[3] = limbs[3] ^ otherLimbs[3];
        zz[4] = limbs[4] ^ otherLimbs[4];
        zz[5] = limbs[5] ^ otherLimbs[5];
        zz[6] = limbs[6] ^ otherLimbs[6];
        return new GF2mElement409(zz);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement fieldElement, FieldElement fieldElement2, FieldElement fieldElement3) {
        return multiplyPlusProduct(fieldElement, fieldElement2, fieldElement3);
    }
}
