package app.core;

import java.math.BigInteger;

/**
 * An ASN.1 INTEGER made from a number; see ASN1Integer.
 */
public final class Asn1Int extends ASN1Integer {

    public Asn1Int(int value) {
        super(value);
    }

    public Asn1Int(BigInteger value) {
        super(value);
    }
}
