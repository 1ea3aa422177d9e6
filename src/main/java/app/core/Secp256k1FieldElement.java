package app.core;

import java.math.BigInteger;

/**
 * An element of the prime field of the secp256k1 curve, modulo Secp256k1Curve.prime.
 */
public final class Secp256k1FieldElement extends FieldElement.PrimeFieldElement {
	public static final BigInteger RESIDUE = calculateResidue(Secp256k1Curve.prime);

	/**
	 * x must lie in [0, prime).
	 */
	public Secp256k1FieldElement(BigInteger x) {
		super(Secp256k1Curve.prime, RESIDUE, x);
	}
}
