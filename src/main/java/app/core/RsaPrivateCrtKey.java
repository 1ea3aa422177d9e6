/*
 * RSA private key carrying the two primes, their CRT exponents and the coefficient read by
 * RsaEngine.processBlock.
 */
package app.core;

import java.math.BigInteger;

public final class RsaPrivateCrtKey extends RsaKey {
    public BigInteger privateExponent;
    public BigInteger prime1;
    public BigInteger prime2;
    public BigInteger exponent1;
    public BigInteger exponent2;
    public BigInteger coefficient;

    protected RsaPrivateCrtKey() {
        super(false, null, null);
    }
}
