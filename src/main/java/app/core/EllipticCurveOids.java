package app.core;

/**
 * Object identifiers of the ANSI X9 standards: public key algorithms and named prime curves.
 */
public interface EllipticCurveOids extends BaseContainer {
    /** Diffie-Hellman public numbers (X9.42). */
    ObjectIdentifier oiwSigAlgorithms = new ObjectIdentifier("1.2.840.10046.2.1");
    /** DSA (X9.57). */
    ObjectIdentifier dsaSignature = new ObjectIdentifier("1.2.840.10040.4.1");
    /** Elliptic curve public keys (X9.62). */
    ObjectIdentifier sectCurveNames = new ObjectIdentifier("1.2.840.10045.2.1");
    /** The named curve prime192v1. */
    ObjectIdentifier pkcs1Encryption = new ObjectIdentifier("1.2.840.10045.3.1.1");
    /** The named curve prime256v1. */
    ObjectIdentifier pkcs1Oaep = new ObjectIdentifier("1.2.840.10045.3.1.7");
}
