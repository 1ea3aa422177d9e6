/*
 * Gives the curve code its field arithmetic through an abstract element type with two general
 * implementations nested inside it. PrimeFieldElement reduces each BigInteger result modulo q
 * through its of helper. BinaryFieldElement treats the bits of a BigInteger as polynomial
 * coefficients, multiplying by shift-and-xor and reducing by the field polynomial. Both copy their
 * field parameters into every result and read the other operand only through toBigInteger. The
 * tests and combined products in the base class are built from the abstract operations, so a
 * subclass needs only those.
 */
package app.core;

import java.math.BigInteger;

/**
 * An element of a finite field, as the curve points use it: every operation returns a new element
 * and leaves this one unchanged. PrimeFieldElement and BinaryFieldElement hold any prime or binary
 * field; the fixed curves have their own faster subclasses.
 */
public abstract class FieldElement {

    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public abstract FieldElement add(FieldElement b);

    public abstract FieldElement addOne();

    public abstract FieldElement subtract(FieldElement b);

    public abstract FieldElement multiply(FieldElement b);

    public abstract FieldElement divide(FieldElement b);

    public abstract FieldElement negate();

    public abstract FieldElement square();

    public abstract FieldElement invert();

    /**
     * The square root, or null when this element has none.
     */
    public abstract FieldElement sqrt();

    /**
     * These tests all go through toBigInteger, so any subclass supports them once that method is
     * written.
     */
    public boolean isZero() {
        return toBigInteger().signum() == 0;
    }

    public boolean isOne() {
        return toBigInteger().equals(BigInteger.ONE);
    }

    public boolean testBitZero() {
        return toBigInteger().testBit(0);
    }

    /**
     * this * b - x * y.
     */
    public FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        // Costs two multiplications and a subtraction; the method is not final, so a subclass may
        // override it.
        return multiply(b).subtract(x.multiply(y));
    }

    /**
     * this * b + x * y.
     */
    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiply(b).add(x.multiply(y));
    }

    /**
     * this^2 + x * y.
     */
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        return square().add(x.multiply(y));
    }

    @Override
    public String toString() {
        // Hexadecimal with no prefix or padding, so 255 prints as ff.
        return toBigInteger().toString(16);
    }

    /**
     * An element of the prime field of order q. r is the residue that calculateResidue gives for
     * q; value is kept in [0, q).
     */
    public static class PrimeFieldElement extends FieldElement {
        public BigInteger q;
        public BigInteger r;
        public BigInteger value;

        public PrimeFieldElement(BigInteger q, BigInteger r, BigInteger value) {
            // Out-of-range values are rejected instead of reduced, so results must be reduced
            // first; of does this with mod.
            if (value == null || value.signum() < 0 || value.compareTo(q) >= 0) {
                throw new IllegalArgumentException("x value invalid in Fp field element");
            }
            this.q = q;
            this.r = r;
            this.value = value;
        }

        /**
         * For a prime whose top 64 bits are all ones, 2^bitLength - p, which makes reduction cheap;
         * null for any other prime.
         */
        public static BigInteger calculateResidue(BigInteger p) {
            int bitLength = p.bitLength();
            // The 64 top bits all being ones is the case where their longValue is -1. Example: p =
            // 2^160 - 2^32 - 21389 has bits 159..33 set, so it qualifies and gives 2^32 + 21389,
            // while 2^128 - 2^97 - 1 has bit 97 clear among its top bits and gives null.
            if (bitLength >= 96 && p.shiftRight(bitLength - 64).longValue() == -1L) {
                return BigInteger.ONE.shiftLeft(bitLength).subtract(p);
            }
            return null;
        }

        private PrimeFieldElement of(BigInteger v) {
            // BigInteger.mod returns a value in [0, q) even for negative input, so with q = 7 a
            // difference 3 - 5 = -2 becomes 5 and passes the constructor check.
            return new PrimeFieldElement(q, r, v.mod(q));
        }

        @Override
        public BigInteger toBigInteger() {
            return value;
        }

        @Override
        public int getFieldSize() {
            return q.bitLength();
        }

        @Override
        public FieldElement add(FieldElement b) {
            return of(value.add(b.toBigInteger()));
        }

        @Override
        public FieldElement addOne() {
            return of(value.add(BigInteger.ONE));
        }

        @Override
        public FieldElement subtract(FieldElement b) {
            return of(value.subtract(b.toBigInteger()));
        }

        @Override
        public FieldElement multiply(FieldElement b) {
            return of(value.multiply(b.toBigInteger()));
        }

        @Override
        public FieldElement divide(FieldElement b) {
            // modInverse throws ArithmeticException when b is zero modulo q, so division by zero
            // fails instead of returning a value.
            return of(value.multiply(b.toBigInteger().modInverse(q)));
        }

        @Override
        public FieldElement negate() {
            return of(value.negate());
        }

        @Override
        public FieldElement square() {
            return of(value.multiply(value));
        }

        @Override
        public FieldElement invert() {
            return of(value.modInverse(q));
        }

        /**
         * Tonelli-Shanks; q must be an odd prime.
         */
        @Override
        public FieldElement sqrt() {
            // 0 and 1 are their own roots. 0 must return here because Euler's test below gives 0
            // for it and would report no root.
            if (value.signum() == 0 || value.equals(BigInteger.ONE)) {
                return this;
            }
            BigInteger qMinusOne = q.subtract(BigInteger.ONE);
            // By Euler's criterion, value^((q-1)/2) is 1 for a nonzero square and q - 1 otherwise.
            if (!value.modPow(qMinusOne.shiftRight(1), q).equals(BigInteger.ONE)) {
                return null;
            }
            // Splits q - 1 into t * 2^s with t odd; q = 13 gives 12 = 3 * 4, so s = 2 and t = 3.
            int s = qMinusOne.getLowestSetBit();
            BigInteger t = qMinusOne.shiftRight(s);
            BigInteger z = BigInteger.valueOf(2);
            // Finds the first non-residue from 2 upward; for q = 13, 2^6 = 64 = 12 mod 13, so z
            // stays 2.
            while (z.modPow(qMinusOne.shiftRight(1), q).equals(BigInteger.ONE)) {
                z = z.add(BigInteger.ONE);
            }
            BigInteger c = z.modPow(t, q);
            // root^2 = value * u holds from here on, so root is a square root once u reaches 1.
            BigInteger root = value.modPow(t.add(BigInteger.ONE).shiftRight(1), q);
            BigInteger u = value.modPow(t, q);
            int m = s;
            while (!u.equals(BigInteger.ONE)) {
                int i = 0;
                BigInteger u2 = u;
                // i is the least exponent with u^(2^i) = 1. It is below m on each pass, so m falls
                // and the loop ends.
                while (!u2.equals(BigInteger.ONE)) {
                    u2 = u2.multiply(u2).mod(q);
                    i++;
                }
                BigInteger b = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), q);
                root = root.multiply(b).mod(q);
                c = b.multiply(b).mod(q);
                u = u.multiply(c).mod(q);
                m = i;
            }
            // Example with q = 13 and value 10: c = 8, root starts at 9 and u at 12. One pass
            // gives i = 1, b = 8, root = 72 mod 13 = 7 and u = 1, and 7^2 = 49 = 10 mod 13.
            return of(root);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof PrimeFieldElement)) {
                return false;
            }
            PrimeFieldElement o = (PrimeFieldElement) other;
            // Only the modulus and value are compared, the same fields that hashCode uses.
            return q.equals(o.q) && value.equals(o.value);
        }

        @Override
        public int hashCode() {
            return q.hashCode() ^ value.hashCode();
        }
    }

    /**
     * An element of GF(2^m) in polynomial basis, reduced by z^m + z^k3 + z^k2 + z^k1 + 1 (a
     * trinomial when k2 and k3 are zero). Bit i of value is the coefficient of z^i.
     */
    public static class BinaryFieldElement extends FieldElement {
        public int m;
        public int k1;
        public int k2;
        public int k3;
        public BigInteger value;

        public BinaryFieldElement(int m, int k1, int k2, int k3, BigInteger value) {
            // A bit length above m means degree m or more, so value must already be reduced; zero
            // is allowed.
            if (value == null || value.signum() < 0 || value.bitLength() > m) {
                throw new IllegalArgumentException("x value invalid in F2m field element");
            }
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
            this.value = value;
        }

        private BigInteger reduce(BigInteger v) {
            // Bit 0 is always set; with k2 = k3 = 0 both setBit calls land on bit 0 again, which
            // leaves the trinomial.
            BigInteger poly = BigInteger.ONE.setBit(m).setBit(k1).setBit(k2).setBit(k3);
            // Each pass xors the polynomial shifted under the top bit, clearing it. Example with
            // z^3 + z + 1 (m = 3, k1 = 1): v = 0b1000 xor 0b1011 = 0b11, that is z + 1.
            for (int top = v.bitLength() - 1; top >= m; top = v.bitLength() - 1) {
                v = v.xor(poly.shiftLeft(top - m));
            }
            return v;
        }

        private BinaryFieldElement of(BigInteger v) {
            return new BinaryFieldElement(m, k1, k2, k3, v);
        }

        @Override
        public BigInteger toBigInteger() {
            return value;
        }

        @Override
        public int getFieldSize() {
            return m;
        }

        @Override
        public FieldElement add(FieldElement b) {
            // Coefficients add modulo 2, which is xor, so subtract is the same operation and
            // negate returns the element itself.
            return of(value.xor(b.toBigInteger()));
        }

        @Override
        public FieldElement addOne() {
            return of(value.flipBit(0));
        }

        @Override
        public FieldElement subtract(FieldElement b) {
            return add(b);
        }

        @Override
        public FieldElement multiply(FieldElement b) {
            BigInteger a = value;
            BigInteger c = b.toBigInteger();
            BigInteger product = BigInteger.ZERO;
            // Carry-less schoolbook product: for each set bit i of b, a shifted left by i is xored
            // in. Example with z^3 + z + 1: (z + 1)(z + 1) = 0b110 xor 0b11 = z^2 + 1, because the
            // two z terms cancel.
            for (int i = c.bitLength() - 1; i >= 0; i--) {
                if (c.testBit(i)) {
                    product = product.xor(a.shiftLeft(i));
                }
            }
            return of(reduce(product));
        }

        @Override
        public FieldElement divide(FieldElement b) {
            return multiply(b.invert());
        }

        @Override
        public FieldElement negate() {
            return this;
        }

        @Override
        public FieldElement square() {
            return multiply(this);
        }

        /**
         * x^(2^m - 2), the product of x^(2^i) for i = 1 .. m-1.
         */
        @Override
        public FieldElement invert() {
            // Zero has no inverse, so it throws instead of returning a wrong product.
            if (value.signum() == 0) {
                throw new IllegalStateException();
            }
            // x^(2^m - 1) = 1 for nonzero x, and 2^m - 2 = 2 + 4 + ... + 2^(m-1). For m = 3, x^2 *
            // x^4 = x^6, which is x^-1 because x^7 = 1.
            FieldElement power = this;
            FieldElement result = of(BigInteger.ONE);
            for (int i = 1; i < m; i++) {
                power = power.square();
                result = result.multiply(power);
            }
            return result;
        }

        /**
         * x^(2^(m-1)); every element of a binary field has exactly one root.
         */
        @Override
        public FieldElement sqrt() {
            // One more squaring would give x^(2^m) = x, so this result squares back to the
            // element.
            FieldElement root = this;
            for (int i = 1; i < m; i++) {
                root = root.square();
            }
            return root;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof BinaryFieldElement)) {
                return false;
            }
            BinaryFieldElement o = (BinaryFieldElement) other;
            // The polynomial takes part, so equal bits under different polynomials are unequal.
            return m == o.m && k1 == o.k1 && k2 == o.k2 && k3 == o.k3 && value.equals(o.value);
        }

        @Override
        public int hashCode() {
            return value.hashCode() ^ m ^ (k1 << 8) ^ (k2 << 16) ^ (k3 << 24);
        }
    }
}
