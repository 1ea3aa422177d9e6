package app.core;

import java.math.BigInteger;

/**
 * The domain parameters of a DSA key: the prime p, the prime q that divides p - 1, and the
 * generator g.
 */
public final class StyleList implements CipherParams {
    public final BigInteger p;
    public final BigInteger q;
    public final BigInteger g;

    public StyleList(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }
}
