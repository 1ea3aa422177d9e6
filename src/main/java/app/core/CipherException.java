package app.core;

/**
 * Thrown when data cannot be enciphered or deciphered as it stands, such as a ciphertext whose
 * padding is wrong.
 */
public class CipherException extends Exception {
	public CipherException(String message) {
		super(message);
	}
}
