package app.core;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * The ASN.1 form of an RSA public key: a sequence of the modulus (rValue) and the public exponent
 * (sValue).
 */
public final class RsaKeySequence extends ASN1Object {
	public BigInteger rValue;
	public BigInteger sValue;

	/**
	 * Requires exactly two INTEGER elements; both are read as positive numbers.
	 */
	public RsaKeySequence(ASN1Sequence seq) {
		if (seq.size() != 2) {
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}
		Enumeration elements = seq.getObjects();
		this.rValue = ASN1Integer.getInstance(elements.nextElement()).getPositiveValue();
		this.sValue = ASN1Integer.getInstance(elements.nextElement()).getPositiveValue();
	}

	@Override
	public final Asn1Object open() {
		AsnVector vector = new AsnVector();
		vector.items.addElement(new ASN1Integer(this.rValue));
		vector.items.addElement(new ASN1Integer(this.sValue));
		return new DerSequence(vector);
	}
}
