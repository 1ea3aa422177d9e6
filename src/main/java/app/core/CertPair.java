/*
 * Pairs a certificate's EncodedForm with its parsed CertificateHolder form.
 */
package app.core;

public final class CertPair {

    public EncodedForm encoded;
    public CertificateHolder parsed;
}
