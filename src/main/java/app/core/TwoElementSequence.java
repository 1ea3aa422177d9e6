/*
 * Reads a two-member ASN.1 sequence as a bit string followed by an integer, and writes them back
 * as a DER sequence in the same order. Any other member count is rejected.
 */
package app.core;

public final class TwoElementSequence extends AsnStructure {
	
	public DerBitString firstElement;
	public AsnInteger secondElement;

	public TwoElementSequence(AsnSequence seq) {
		if (seq.size() != 2) {
			throw new IllegalArgumentException("Bad sequence size: "
					+ seq.size());
		}
		this.firstElement = DerBitString.getInstance(seq.getObjectAt(0));
		this.secondElement = AsnInteger.getInstance(seq.getObjectAt(1));
	}

	@Override
	public final Asn1Object toAsn1Object() {
		AsnVector v = new AsnVector();
        v.items.addElement(firstElement);
        v.items.addElement(secondElement);
		return new DerSequence(v);
	}
}
