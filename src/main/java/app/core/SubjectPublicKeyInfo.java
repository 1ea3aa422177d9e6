package app.core;

import java.io.IOException;

/**
 * The public key of a certificate: SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT
 * STRING }. The bits of the key are themselves the DER encoding of the key's ASN.1 form.
 */
public final class SubjectPublicKeyInfo extends ASN1Object {
    public TwoPartSequence algorithm;
    public DerBitString publicKey;

    public SubjectPublicKeyInfo(ASN1Sequence seq) {
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        this.algorithm = TwoPartSequence.getInstance(seq.getObjectAt(0));
        this.publicKey = DerBitString.getInstance(seq.getObjectAt(1));
    }

    /**
     * Decodes the key bits into the ASN.1 object they encode, such as the INTEGER of a DSA key.
     */
    public final Asn1Object parsePublicKey() throws IOException {
        return new Asn1InputStream(this.publicKey.getOctets()).readObject();
    }

    @Override
    public final Asn1Object open() {
        AsnVector vector = new AsnVector();
        vector.items.addElement(this.algorithm);
        vector.items.addElement(this.publicKey);
        return new DerSequence(vector);
    }
}
