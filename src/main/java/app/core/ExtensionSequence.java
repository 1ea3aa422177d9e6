/*
 * Wraps an ASN.1 sequence whose elements are read as AlgorithmIdentifier values; the sequence
 * itself is returned unchanged as the ASN.1 form.
 */
package app.core;

public final class ExtensionSequence extends AsnStructure {

    public Asn1Sequence sequence;

    public ExtensionSequence(Asn1Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Asn1Object toAsn1Object() {
        return sequence;
    }

    public final AlgorithmIdentifier[] getElements() {
        int size = sequence.size();
        AlgorithmIdentifier[] elements = new AlgorithmIdentifier[size];
        // Each element is converted through getInstance2 on every call, so a new array is built
        // each time.
        for (int i = 0; i != size; ++i) {
            elements[i] = AlgorithmIdentifier.getInstance2(sequence.getObjectAt(i));
        }
        return elements;
    }

    public final AlgorithmIdentifier getFirstElement() {
        // An empty sequence gives null instead of throwing.
        if (sequence.size() == 0)
            return null;
        else
            return AlgorithmIdentifier.getInstance2(sequence.getObjectAt(0));
    }

    public final boolean hasMultipleElements() {
        return sequence.size() > 1;
    }

}
