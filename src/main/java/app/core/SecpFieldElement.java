/*
 * Holds a field element as four 32-bit words and hands add, subtract, multiply and square to
 * FieldOps, each writing into a fresh four-word array. invert, sqrt, equals and hashCode go
 * through BigInteger instead. Every operand must also be a SecpFieldElement, since valuesOf casts
 * it.
 */
package app.core;

import java.math.BigInteger;

/**
 * An element of the prime field modulo P = 2^128 - 2^97 - 1, held as four little-endian 32-bit
 * words in values, with the arithmetic of FieldOps.
 */
public final class SecpFieldElement extends FieldElement {
	public final int[] values;

	/**
	 * Keeps the given array itself, not a copy, so the caller must not change it afterwards.
	 */
	public SecpFieldElement(int[] values) {
		this.values = values;
	}

	/**
	 * x must lie in [0, P).
	 */
	public SecpFieldElement(BigInteger x) {
		if (x == null || x.signum() < 0 || x.compareTo(FieldOps.PRIME) >= 0) {
			throw new IllegalArgumentException("x value invalid for SecpFieldElement");
		}
		this.values = new int[4];
		FieldMath.write(x, this.values, 4);
	}

	public static int[] valuesOf(FieldElement b) {
		return ((SecpFieldElement) b).values;
	}

	@Override
	public BigInteger toBigInteger() {
		return FieldMath.read(this.values, 4);
	}

	@Override
	public int getFieldSize() {
		// P = 2^128 - 2^97 - 1 has 128 bits.
		return FieldOps.PRIME.bitLength();
	}

	@Override
	public boolean isZero() {
		return (this.values[0] | this.values[1] | this.values[2] | this.values[3]) == 0;
	}

	/**
	 * Words are compared directly, so this is right only for a value already reduced below P.
	 */
	@Override
	public boolean isOne() {
		return this.values[0] == 1 && (this.values[1] | this.values[2] | this.values[3]) == 0;
	}

	@Override
	public FieldElement add(FieldElement b) {
		int[] z = new int[4];
		FieldOps.add(this.values, valuesOf(b), z);
		return new SecpFieldElement(z);
	}

	@Override
	public FieldElement addOne() {
		int[] z = new int[4];
		// 1 as four words is {1, 0, 0, 0}, lowest word first.
		FieldOps.add(this.values, new int[] { 1, 0, 0, 0 }, z);
		return new SecpFieldElement(z);
	}

	@Override
	public FieldElement subtract(FieldElement b) {
		int[] z = new int[4];
		FieldOps.subtract(this.values, valuesOf(b), z);
		return new SecpFieldElement(z);
	}

	@Override
	public FieldElement multiply(FieldElement b) {
		int[] z = new int[4];
		FieldOps.multiply(this.values, valuesOf(b), z);
		return new SecpFieldElement(z);
	}

	/**
	 * this * b^-1; dividing by zero throws ArithmeticException.
	 */
	@Override
	public FieldElement divide(FieldElement b) {
		return multiply(b.invert());
	}

	@Override
	public FieldElement negate() {
		int[] z = new int[4];
		// Negation is 0 - x, with a fresh all-zero array as the minuend.
		FieldOps.subtract(new int[4], this.values, z);
		return new SecpFieldElement(z);
	}

	@Override
	public FieldElement square() {
		int[] z = new int[4];
		FieldOps.square(this.values, z);
		return new SecpFieldElement(z);
	}

	@Override
	public FieldElement invert() {
		// For nonzero x the result y satisfies x * y = 1 mod P.
		return new SecpFieldElement(toBigInteger().modInverse(FieldOps.PRIME));
	}

	/**
	 * P is 3 modulo 4, so a root, when there is one, is this^((P + 1) / 4).
	 */
	@Override
	public FieldElement sqrt() {
		BigInteger x = toBigInteger();
		BigInteger root = x.modPow(FieldOps.PRIME.add(BigInteger.ONE).shiftRight(2), FieldOps.PRIME);
		// Squaring the candidate checks it: for a non-square x the power is no root, and null is
		// returned.
		return root.multiply(root).mod(FieldOps.PRIME).equals(x) ? new SecpFieldElement(root) : null;
	}

	@Override
	public boolean equals(Object other) {
		// Equality is by numeric value, and hashCode follows the same value.
		return other instanceof SecpFieldElement && toBigInteger().equals(((SecpFieldElement) other).toBigInteger());
	}

	@Override
	public int hashCode() {
		return toBigInteger().hashCode();
	}
}
