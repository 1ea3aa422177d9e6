/*
 * Holds the two integers r and s of a signature, read from a two-element ASN.1 sequence and
 * written back in the same order.
 */
package app.core;

import java.math.BigInteger;
import java.util.Enumeration;

public final class ECDSASignature extends Asn1Base {

	public BigInteger r;
	public BigInteger s;	

	public ECDSASignature(ASN1Sequence aSN1Seq) {		
		// Any size other than two is rejected before reading, so both nextElement calls below find
		// an element.
		if (aSN1Seq.size() != 2) 	{ 
		   throw new IllegalArgumentException("Bad sequence size: " + aSN1Seq.size());
		}
		
		Enumeration en = aSN1Seq.getObjects();
		
		this.r = ASN1Integer.getInstance(en.nextElement()).getPositiveValue();
		this.s = ASN1Integer.getInstance(en.nextElement()).getPositiveValue();

	}

	/**
	 * Encodes r and s as a SEQUENCE of two INTEGERs.
	 */
	
	@Override
	public final Asn1Object toPrimitive() {
		AsnVector ab = new AsnVector();
		ab.items.addElement(new ASN1Integer(r));
		ab.items.addElement(new ASN1Integer(s));		
		return new DerSequence(ab);			
	}	
	
}
