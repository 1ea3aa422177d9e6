/*
 * Represents a field element as eight 32-bit int words, built either from a BigInteger in range or
 * from a ready word array. Each arithmetic method writes into a fresh eight-word array through
 * Curve25519Arith or Strings helpers and wraps that array in a new element. add and addOne reduce
 * once more when the result reaches modulusWords. sqrt runs a fixed chain of squarings and
 * multiplications and checks each candidate before returning it.
 */
package app.core;

import doc.util.Strings;
import java.math.BigInteger;

public final class Curve25519FieldElement extends FieldElement {

	public static final BigInteger modulus = Curve25519Params.prime;
	// Factor applied to the first square root candidate when it does not match
	public static final int[] sqrtMinusOne = {
		1242472624, -991028441, -1389370248, 792926214,
		1039914919, 726466713, 1338105611, 730014848
	};

	// Value words
	public int[] x;

	public Curve25519FieldElement(BigInteger x) {
		if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0) {
			throw new IllegalArgumentException("x value invalid for Curve25519FieldElement");
		}
		int[] words = Strings.fromBigInteger(x, 8);
		// Subtracts modulusWords until the words fall below it.
		while (Strings.isAtLeast(words, Curve25519Arith.modulusWords)) {
			Strings.subtractInPlace(Curve25519Arith.modulusWords, words);
		}
		this.x = words;
	}

	public Curve25519FieldElement() {
		x = new int[8];
	}

	/**
	 * Stores the given array itself, so the new element shares it with the caller.
	 */
	public Curve25519FieldElement(int[] x) {
		this.x = x;
	}

	@Override
	public final int getFieldSize() {
		return modulus.bitLength();
	}

	@Override
	public final boolean isZero() {
		return Strings.isZero(x);
	}

	@Override
	public final boolean isOne() {
		return Strings.isOne(x);
	}

	@Override
	public final boolean testBitZero() {
		return (x[0] & 1) == 1;
	}

	@Override
	public final BigInteger toBigInteger() {
		return Strings.toBigInteger(x);
	}

	@Override
	public final FieldElement add(FieldElement h) {
		int[] c = new int[8];
		Strings.addWords(x, ((Curve25519FieldElement)h).x, c);
		if (Strings.isAtLeast(c, Curve25519Arith.modulusWords)) {
			Curve25519Arith.reduceFinal(c);
		}
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement negate() {
		int[] c = new int[8];

		// Zero is handled separately because modulusWords minus zero would store the modulus
		// itself instead of zero.
		if (Strings.isZero(x)) {
			Strings.setZero(c);
		} else {
			Strings.subtractWords(Curve25519Arith.modulusWords, x, c);
		}
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement multiply(FieldElement h) {
		int[] c = new int[8];
		Curve25519Arith.multiplyMod(x, ((Curve25519FieldElement)h).x, c);
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement subtract(FieldElement h) {
		int[] c = new int[8];
		Curve25519Arith.multiplyByFactor(x, ((Curve25519FieldElement)h).x, c);
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement divide(FieldElement h) {
		int[] c = new int[8];
		Strings.invertMod(Curve25519Arith.modulusWords, ((Curve25519FieldElement)h).x, c);
		// c first holds the inverse of h and then serves as both an input and the output of the
		// multiplication by x.
		Curve25519Arith.multiplyMod(c, x, c);
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement invert() {
		int[] c = new int[8];
		Strings.invertMod(Curve25519Arith.modulusWords, x, c);
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement square() {
		int[] c = new int[8];
		Curve25519Arith.squareMod(x, c);
		return new Curve25519FieldElement(c);
	}

	@Override
	public final FieldElement addOne() {
		int[] z = new int[8];
		Strings.increment(8, x, z);
		if (Strings.isAtLeast(z, Curve25519Arith.modulusWords)) {
			Curve25519Arith.reduceFinal(z);
		}
		return new Curve25519FieldElement(z);
	}

	@Override
	public final FieldElement sqrt() {
		// Zero and one are their own square roots, so the receiver is returned as it is.
		if (isZero() || isOne()) {
			return this;
		}

		int[] v = x;

		// Each step squares a running value some number of times and multiplies it by an earlier
		// partial power of v. Together the steps build one fixed power of v in t1.
		int[] t1 = new int[8];
		Curve25519Arith.squareMod(v, t1);
		Curve25519Arith.multiplyMod(t1, v, t1);
		Curve25519Arith.squareMod(t1, t1);
		Curve25519Arith.multiplyMod(t1, v, t1);

		int[] t2 = new int[8];
		Curve25519Arith.squareMod(t1, t2);
		Curve25519Arith.multiplyMod(t2, v, t2);

		int[] t3 = new int[8];
		Curve25519Arith.squareRepeated(t2, 3, t3);
		Curve25519Arith.multiplyMod(t3, t1, t3);

		Curve25519Arith.squareRepeated(t3, 4, t1);
		Curve25519Arith.multiplyMod(t1, t2, t1);

		Curve25519Arith.squareRepeated(t1, 4, t3);
		Curve25519Arith.multiplyMod(t3, t2, t3);

		Curve25519Arith.squareRepeated(t3, 15, t2);
		Curve25519Arith.multiplyMod(t2, t3, t2);

		Curve25519Arith.squareRepeated(t2, 30, t3);
		Curve25519Arith.multiplyMod(t3, t2, t3);

		Curve25519Arith.squareRepeated(t3, 60, t2);
		Curve25519Arith.multiplyMod(t2, t3, t2);

		Curve25519Arith.squareRepeated(t2, 11, t3);
		Curve25519Arith.multiplyMod(t3, t1, t3);

		Curve25519Arith.squareRepeated(t3, 120, t1);
		Curve25519Arith.multiplyMod(t1, t2, t1);

		Curve25519Arith.squareMod(t1, t1);

		// Check the candidate by squaring it
		Curve25519Arith.squareMod(t1, t2);

		// A candidate whose square equals v is returned. Otherwise it is multiplied by
		// sqrtMinusOne and tested once more.
		if (Strings.equalsWords(v, t2)) {
			return new Curve25519FieldElement(t1);
		}

		Curve25519Arith.multiplyMod(t1, sqrtMinusOne, t1);

		Curve25519Arith.squareMod(t1, t2);

		if (Strings.equalsWords(v, t2)) {
			return new Curve25519FieldElement(t1);
		}

		// null signals that neither candidate squared back to v.
		return null;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof Curve25519FieldElement)) {
			return false;
		}
		Curve25519FieldElement o = (Curve25519FieldElement)other;
		return Strings.equalsWords(x, o.x);
	}

	@Override
	public final int hashCode() {
		return modulus.hashCode() ^ Strings.hashWords(x, 8);
	}
}
