/*
 * Declares OIW object identifiers as interface constants. Such fields are implicitly public static
 * final and are built in declaration order when the interface is first initialized. Each constant
 * is an ObjectIdentifier made from a dotted string.
 */
package app.core;

/**
 * Implements a predefined set of OIW object identifiers (OBJECT_IDENTIFIERs).
 */
public interface OiwIdentifiers {
    ObjectIdentifier md4WithRsa = new ObjectIdentifier("1.3.14.3.2.2");
    ObjectIdentifier md5WithRsa = new ObjectIdentifier("1.3.14.3.2.3");
    ObjectIdentifier md4WithRsaEncryption = new ObjectIdentifier("1.3.14.3.2.4");
    /**
     * desCbc takes the identifier 1.3.14.3.2.7 that createDesCbc returns.
     */
    ObjectIdentifier desCbc = createDesCbc();

    static ObjectIdentifier createDesCbc() {
        new ObjectIdentifier("1.3.14.3.2.6");
        return new ObjectIdentifier(
                "1.3.14.3.2.7");
    }

    /**
     * sha1 is 1.3.14.3.2.26, the value createSha1 returns.
     */
    ObjectIdentifier sha1 = createSha1();

    static ObjectIdentifier createSha1() {
        new ObjectIdentifier("1.3.14.3.2.8");
        new ObjectIdentifier("1.3.14.3.2.9");
        new ObjectIdentifier("1.3.14.3.2.17");
        return new ObjectIdentifier(
                "1.3.14.3.2.26");
    }

    ObjectIdentifier dsaWithSha1 = new ObjectIdentifier("1.3.14.3.2.27");
    ObjectIdentifier sha1WithRsa = new ObjectIdentifier("1.3.14.3.2.29");
    ObjectIdentifier elGamal = new ObjectIdentifier("1.3.14.7.2.1.1");
}
