/*
 * Wraps a three-element ASN.1 sequence as a certificate. The constructor checks the size, converts
 * element 0 into a TbsCertificate, and checks elements 1 and 2 by converting them without keeping
 * the results. open() returns the original sequence.
 */
package app.core;

public final class Asn1Certificate extends ASN1Object {
    public TbsCertificate tbsCertificate;
    public ASN1Sequence sequence;
    public Asn1Certificate(ASN1Sequence seq) {
        sequence = seq;
        if (sequence.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }
        {
            StreamOpener obj = sequence.getObjectAt(0);
             // A null element 0 leaves tbsCertificate null instead of failing.
             tbsCertificate = obj instanceof TbsCertificate ? (TbsCertificate)obj : obj != null ? new TbsCertificate(ASN1Sequence.getInstance(obj)): null;
        }
        TwoPartSequence.getInstance(sequence.getObjectAt(1));
        DerBitString.getInstance(sequence.getObjectAt(2));
    }
    @Override
    public Asn1Object open() {
        return sequence;
    }
}
