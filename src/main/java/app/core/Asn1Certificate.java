package app.core;

public final class Asn1Certificate extends EncodableNode {
    public TbsCertificate version;
    public SequenceNode sequence;
    public Asn1Certificate(SequenceNode seq) {
        sequence = seq;
        // A certificate sequence must have exactly three elements; any other size throws.
        if (sequence.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }
        {
            ElementNode obj = sequence.get(0);
             // Element 0 is used as is when it is already a TbsCertificate and wrapped otherwise;
             // null stays null.
             version = obj instanceof TbsCertificate ? (TbsCertificate)obj : obj != null ? new TbsCertificate(SequenceNode.from(obj)): null;
        }
        // Elements 1 and 2 are only checked through getInstance, and the results are discarded.
        TwoPartSequence.getInstance(sequence.get(1));
        DerBitString.getInstance(sequence.get(2));
    }
    @Override
    public PrimitiveNode open() {
        return sequence;
    }
}
