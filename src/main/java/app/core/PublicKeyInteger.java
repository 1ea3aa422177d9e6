package app.core;

/**
 * A public key that is a single INTEGER, as the public value y of a DSA or Diffie-Hellman key.
 */
public final class PublicKeyInteger extends ASN1Object {
	public final ASN1Integer value;

	public PublicKeyInteger(ASN1Integer value) {
		if (value == null) {
			throw new IllegalArgumentException("'y' cannot be null");
		}
		this.value = value;
	}

	/**
	 * Takes a PublicKeyInteger as it is, or wraps the INTEGER the object is or opens to.
	 */
	public static PublicKeyInteger getInstance(Object obj) {
		if (obj == null || obj instanceof PublicKeyInteger) {
			return (PublicKeyInteger) obj;
		}
		return new PublicKeyInteger(ASN1Integer.getInstance(obj));
	}

	@Override
	public final Asn1Object open() {
		return this.value;
	}
}
