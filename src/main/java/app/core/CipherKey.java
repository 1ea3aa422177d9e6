/*
 * Copies the key bytes at construction, so the caller's array can change afterwards; getKey
 * returns that internal copy itself.
 */
package app.core;

/**
 * A secret key for a block cipher.
 */
public final class CipherKey implements CipherParams {
	public final byte[] key;

	public CipherKey(byte[] key) {
		this(key, 0, key.length);
	}

	public CipherKey(byte[] key, int offset, int length) {
		this.key = new byte[length];
		System.arraycopy(key, offset, this.key, 0, length);
	}

	public byte[] getKey() {
		return this.key;
	}
}
