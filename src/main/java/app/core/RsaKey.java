package app.core;

import java.math.BigInteger;

/**
 * An RSA key: the modulus with the public or the private exponent.
 */
public class RsaKey extends AsymmetricKeyParams implements CipherParams {
	public BigInteger modulus;
	public BigInteger exponent;

	public RsaKey(boolean privateKey, BigInteger modulus, BigInteger exponent) {
		super(privateKey, null);
		this.modulus = modulus;
		this.exponent = exponent;
	}
}
