package app.core;

import java.math.BigInteger;

/**
 * The prime of the field of Curve25519, 2^255 - 19.
 */
public final class Curve25519Params {
    public static final BigInteger prime = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
}
