/*
 * Holds one time value, checked in the constructor to be a UtcTimeValue or GeneralizedTimeValue,
 * and open hands that value back unchanged; getInstance is the lenient way in.
 */
package app.core;

/**
 * A time of a certificate's validity (notBefore or notAfter): an ASN.1 UTCTime or GeneralizedTime.
 */
public final class Validity extends ASN1Object {
    public final Asn1Object time;

    public Validity(Asn1Object time) {
        if (!(time instanceof UtcTimeValue) && !(time instanceof GeneralizedTimeValue)) {
            throw new IllegalArgumentException("unknown object passed to Time");
        }
        this.time = time;
    }

    /**
     * Null and an existing Validity pass through as they are and a bare time value is wrapped; any
     * other object throws.
     */
    public static Validity getInstance(Object obj) {
        if (obj == null || obj instanceof Validity) {
            return (Validity) obj;
        }
        if (obj instanceof UtcTimeValue || obj instanceof GeneralizedTimeValue) {
            return new Validity((Asn1Object) obj);
        }
        throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
    }

    @Override
    public final Asn1Object open() {
        return this.time;
    }
}
