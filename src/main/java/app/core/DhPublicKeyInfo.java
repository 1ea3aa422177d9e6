/*
 * Wraps a single ASN.1 integer as a Diffie-Hellman public key, and its ASN.1 form is that integer
 * itself.
 */
package app.core;

public final class DhPublicKeyInfo extends AsnStructure {
	public ASN1Integer keyInfo;
	public DhPublicKeyInfo(ASN1Integer value)
		{this.keyInfo = value;}
	/**
	 * Null and existing instances pass through, a bare integer is wrapped, and anything else
	 * throws.
	 */
	public static DhPublicKeyInfo getInstance(Object o) {
		if (o == null || o instanceof DhPublicKeyInfo) {
            return (DhPublicKeyInfo)o;
		}else if (o instanceof ASN1Integer) {
            return new DhPublicKeyInfo((ASN1Integer)o);
		}
        throw new IllegalArgumentException("Invalid DHPublicKey: " + o.getClass().getName());
	}
	@Override
	public final Asn1Object toAsn1Object() {
		return keyInfo;
	}
}
