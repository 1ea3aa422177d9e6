package app.core;

/**
 * An element of an ASN.1 structure.
 */
public interface Asn1Encodable extends Asn1Element {

    /**
     * The primitive form of this element; the same as open().
     */
    default Asn1Object toPrimitive() {
        return this.open();
    }
}
