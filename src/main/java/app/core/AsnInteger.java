package app.core;

/**
 * An ASN.1 INTEGER under the name some files give it; see ASN1Integer.
 */
public final class AsnInteger extends ASN1Integer {

    public AsnInteger(byte[] bytes) {
        super(bytes);
    }

    public static AsnInteger getInstance(Object obj) {
        if (obj == null || obj instanceof AsnInteger) {
            return (AsnInteger) obj;
        }
        return new AsnInteger(ASN1Integer.getInstance(obj).bytes);
    }
}
