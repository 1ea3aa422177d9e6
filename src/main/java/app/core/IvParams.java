package app.core;

/**
 * Cipher parameters with an initialisation vector: the parameters of the underlying cipher (its
 * key) and the IV that a chaining mode starts from.
 */
public final class IvParams implements CipherParams {
	public final CipherParams parameters;
	public final byte[] iv;

	public IvParams(CipherParams parameters, byte[] iv) {
		this(parameters, iv, 0, iv.length);
	}

	public IvParams(CipherParams parameters, byte[] iv, int offset, int length) {
		this.parameters = parameters;
		this.iv = new byte[length];
		System.arraycopy(iv, offset, this.iv, 0, length);
	}

	public byte[] getIV() {
		return this.iv;
	}

	public CipherParams getParameters() {
		return this.parameters;
	}
}
