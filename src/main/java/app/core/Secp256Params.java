package app.core;

import java.math.BigInteger;

/**
 * Numbers that the curve arithmetic starts from: zero and one.
 */
public final class Secp256Params {
	public static final BigInteger ZERO = BigInteger.ZERO;
	public static final BigInteger ONE = BigInteger.ONE;

	private Secp256Params() {
	}
}
