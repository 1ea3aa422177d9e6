package app.core;

/**
 * The encoded bytes of a certificate, as a certificate builder gives them.
 */
public final class EncodedForm {
    public final byte[] encoded;

    public EncodedForm(byte[] encoded) {
        if (encoded == null) {
            throw new NullPointerException("encoded");
        }
        this.encoded = encoded;
    }
}
