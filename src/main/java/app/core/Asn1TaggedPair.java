/*
 * Holds a tag sequence and a byte array. open() builds a DER sequence with the tag first and the
 * bytes, wrapped as an octet string, second.
 */
package app.core;

public final class Asn1TaggedPair
extends ASN1Object {
    public TwoPartSequence tag;
    public byte[] content;

    @Override
    public final Asn1Object open() {
        AsnVector v = new AsnVector();
        v.items.addElement(this.tag);
        DerOctetString octs = new DerOctetString(this.content);
        v.items.addElement(octs);
        return new DerSequence(v);
    }

    public Asn1TaggedPair(TwoPartSequence tag, byte[] bytes) {
        this.content = bytes;
        this.tag = tag;
    }
}
