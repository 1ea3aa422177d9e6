/*
 * Defines PKCS object identifiers as interface constants, built during interface initialization in
 * textual order. Each constant comes from a dotted string or from an earlier constant plus a
 * suffix. Many helper methods build further identifiers before returning the one kept in a field.
 * Because helpers read earlier fields, a field must be declared after every field its initializer
 * or helper uses, or that read would see null. The final initialized flag makes the last few
 * identifiers get built along with the rest.
 */
package app.core;

import app.util.Helpers;

public interface PkcsOidRegistry {
    /**
     * Root for the first group; the five fields after it and two helpers extend it with single
     * suffixes.
     */
    public static final ObjectIdentifier pkcs1Arc = new ObjectIdentifier("1.2.840.113549.1.1");
    public static final ObjectIdentifier rsaEncryption = new ObjectIdentifier(pkcs1Arc, "1");
    public static final ObjectIdentifier md2WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "2");
    public static final ObjectIdentifier md4WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "3");
    public static final ObjectIdentifier md5WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "4");
    public static final ObjectIdentifier sha1WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "5");
    /**
     * Built by a helper that first creates the pkcs1Arc suffixes 6 and 7, so suffixes 1 through 14
     * all exist once sha224WithRsaEncryption is set.
     */
    public static final ObjectIdentifier rsaOAEP = createRsaOaep();
    public static final ObjectIdentifier rsassaPss = createRsassaPss();
    public static final ObjectIdentifier sha256WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "11");
    public static final ObjectIdentifier sha384WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "12");
    public static final ObjectIdentifier sha512WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "13");
    public static final ObjectIdentifier sha224WithRsaEncryption = new ObjectIdentifier(pkcs1Arc, "14");
    /**
     * The parent arc here is built inline and not kept, so no other field can extend it.
     */
    public static final ObjectIdentifier dhKeyAgreement           = new ObjectIdentifier(new ObjectIdentifier("1.2.840.113549.1.3"), "1");
    public static final ObjectIdentifier pkcs5Arc                 = new ObjectIdentifier("1.2.840.113549.1.5");

    /**
     * Must stay after pkcs5Arc because its helper appends eight suffixes to that arc; the returned
     * value is a separate arc given as a full string.
     */
    public static final ObjectIdentifier encryptionAlgorithmsArc = createEncryptionAlgorithmsArc();
    public static final ObjectIdentifier desCbc = new ObjectIdentifier(encryptionAlgorithmsArc, "7");

    /**
     * Its helper appends suffixes 2 and 4 to encryptionAlgorithmsArc, so this line has to follow
     * that field.
     */
    public static final ObjectIdentifier digestAlgorithmsArc = createDigestAlgorithmsArc();
    /**
     * md2, md4 and md5 take suffixes 2, 4 and 5 of the digest arc built just above.
     */
    public static final ObjectIdentifier md2                 = new ObjectIdentifier(digestAlgorithmsArc, "2");
    public static final ObjectIdentifier md4                 = new ObjectIdentifier(digestAlgorithmsArc, "4");
    public static final ObjectIdentifier md5                 = new ObjectIdentifier(digestAlgorithmsArc, "5");

    /**
     * Its helper creates digest-arc suffixes 7 through 11 and the content-type parent arc, calling
     * intern on each, before returning the interned data identifier.
     */
    public static final ObjectIdentifier dataContentType                  = createDataContentType();
    /**
     * These five come from the Helpers factory with full dotted strings rather than from the
     * constructor used elsewhere here.
     */
    public static final ObjectIdentifier signedData          = Helpers.newObjectIdentifier("1.2.840.113549.1.7.2");
    public static final ObjectIdentifier envelopedData       = Helpers.newObjectIdentifier("1.2.840.113549.1.7.3");
    public static final ObjectIdentifier signedAndEnvelopedData = Helpers.newObjectIdentifier("1.2.840.113549.1.7.4");
    public static final ObjectIdentifier digestedData        = Helpers.newObjectIdentifier("1.2.840.113549.1.7.5");
    public static final ObjectIdentifier encryptedData       = Helpers.newObjectIdentifier("1.2.840.113549.1.7.6");

    public static final ObjectIdentifier pkcs9Arc = new ObjectIdentifier("1.2.840.113549.1.9");
    /**
     * The pkcs9Arc children from here on are passed through intern, unlike the pkcs1Arc children
     * above.
     */
    public static final ObjectIdentifier emailAddress  = new ObjectIdentifier(pkcs9Arc, "1").intern();
    public static final ObjectIdentifier unstructuredName       = new ObjectIdentifier(pkcs9Arc, "2").intern();
    public static final ObjectIdentifier contentType       = new ObjectIdentifier(pkcs9Arc, "3").intern();
    public static final ObjectIdentifier messageDigest          = new ObjectIdentifier(pkcs9Arc, "4").intern();
    public static final ObjectIdentifier signingTime  = new ObjectIdentifier(pkcs9Arc, "5").intern();
    public static final ObjectIdentifier countersignature   = new ObjectIdentifier(pkcs9Arc, "6").intern();
    /**
     * Its helper interns suffix 7 of pkcs9Arc first, then returns interned suffix 8.
     */
    public static final ObjectIdentifier unstructuredAddress         = createUnstructuredAddress();
    /**
     * Returns interned suffix 16 after interning suffixes 9, 13, 14 and 15 of pkcs9Arc.
     */
    public static final ObjectIdentifier smimeArc = createSmimeArc();

    /**
     * Not interned, unlike the first two identifiers its helper makes; the pkcs9Arc suffix 22.1 is
     * passed as two parts in one string.
     */
    public static final ObjectIdentifier certTypes    = createCertTypes();

    /**
     * Its helper extends certTypes with 1 and 2 and builds a local crlTypes arc, so certTypes must
     * already be set.
     */
    public static final ObjectIdentifier pkcs9Organization = createPkcs9Organization();


    /**
     * Given as a full dotted string, not built from smimeArc; the five fields after it each add
     * one suffix to it, for example 23 for smimeCertifiedKeys.
     */
    public static final ObjectIdentifier smimeContentTypes = createSmimeContentTypes();

    public static final ObjectIdentifier smimeSigningAttributes = new ObjectIdentifier(smimeContentTypes, "2");

    public static final ObjectIdentifier smimeAlgorithms = new ObjectIdentifier(smimeContentTypes, "4");

    public static final ObjectIdentifier smimeContentHints = new ObjectIdentifier(smimeContentTypes, "9");

    public static final ObjectIdentifier smimeCertifiedKeys = new ObjectIdentifier(smimeContentTypes, "23");

    public static final ObjectIdentifier smimeDigestedData = new ObjectIdentifier(smimeContentTypes, "31");

    /**
     * Extends smimeArc directly, not smimeContentTypes, and is read by the next helper.
     */
    public static final ObjectIdentifier smimeModules = new ObjectIdentifier(smimeArc, "3");

    /**
     * Its helper appends 9 and 14 to smimeModules before returning a separate full-string arc.
     */
    public static final ObjectIdentifier smimeAlgorithmsArc = createSmimeAlgorithmsArc();

    /**
     * Its helper fills suffixes 1 through 6 of smimeAlgorithmsArc; the returned arc is the parent
     * for the signing attributes below.
     */
    public static final ObjectIdentifier smimeSigningArc = createSmimeSigningArc();

    public static final ObjectIdentifier signingCertificate = createSigningCertificate();

    /**
     * Returned as suffix 12 after suffixes 5, 10 and 11 are created.
     */
    public static final ObjectIdentifier signaturePolicy = createSignaturePolicy();

    public static final ObjectIdentifier sigPolicyQualifier = new ObjectIdentifier(smimeSigningArc, "47");

    /**
     * Suffix 14, preceded in its helper by suffix 7; the next three fields take 15, 16 and 17.
     */
    public static final ObjectIdentifier contentHints = createContentHints();

    public static final ObjectIdentifier equivalentLabels = new ObjectIdentifier(smimeSigningArc, "15");

    public static final ObjectIdentifier signerLocation        = new ObjectIdentifier(smimeSigningArc, "16");

    public static final ObjectIdentifier signerAttributes      = new ObjectIdentifier(smimeSigningArc, "17");

    /**
     * Suffix 19 after 18; createPkcs12Arc then continues the same arc from 20 to 27.
     */
    public static final ObjectIdentifier otherSigningCerts     = createOtherSigningCerts();

    /**
     * Its helper reads smimeSigningArc, so this field must follow it even though the returned arc
     * is a separate full-string identifier.
     */
    public static final ObjectIdentifier pkcs12Arc = createPkcs12Arc();

    /**
     * Passes the two-part suffix 10.1 in one string.
     */
    public static final ObjectIdentifier pkcs12KeyBags = new ObjectIdentifier(pkcs12Arc, "10.1");
    /**
     * Its helper reads pkcs12KeyBags and pkcs12Arc, both declared just above.
     */
    public static final ObjectIdentifier pkcs12Bags = createPkcs12Bags();
    public static final ObjectIdentifier pkcs12Shrouded       = createPkcs12Shrouded();


    /**
     * Always true; assigning it runs createRemaining during interface initialization, so its three
     * identifiers are built with the rest.
     */
    public static final boolean initialized = createRemaining();

    // The helpers below also construct sibling identifiers that are not kept in fields.

    static ObjectIdentifier createRsaOaep() {
        new ObjectIdentifier(pkcs1Arc, "6");
        new ObjectIdentifier(pkcs1Arc, "7");
        return new ObjectIdentifier(pkcs1Arc, "8");
    }

    static ObjectIdentifier createRsassaPss() {
        new ObjectIdentifier(pkcs1Arc, "9");
        return new ObjectIdentifier(pkcs1Arc, "10");
    }

    /**
     * Creates the pkcs5Arc suffixes in the order 1, 4, 3, 6, 10, 11, 13, 12.
     */
    static ObjectIdentifier createEncryptionAlgorithmsArc() {
        new ObjectIdentifier(pkcs5Arc, "1");
        new ObjectIdentifier(pkcs5Arc, "4");
        new ObjectIdentifier(pkcs5Arc, "3");
        new ObjectIdentifier(pkcs5Arc, "6");
        new ObjectIdentifier(pkcs5Arc, "10");
        new ObjectIdentifier(pkcs5Arc, "11");
        new ObjectIdentifier(pkcs5Arc, "13");
        new ObjectIdentifier(pkcs5Arc, "12");
        return new ObjectIdentifier("1.2.840.113549.3");
    }

    /**
     * Reads encryptionAlgorithmsArc, which is already set because its field is declared first.
     */
    static ObjectIdentifier createDigestAlgorithmsArc() {
        new ObjectIdentifier(encryptionAlgorithmsArc, "2");
        new ObjectIdentifier(encryptionAlgorithmsArc, "4");
        return new ObjectIdentifier("1.2.840.113549.2");
    }

    static ObjectIdentifier createDataContentType() {
        new ObjectIdentifier(digestAlgorithmsArc, "7").intern();
        new ObjectIdentifier(digestAlgorithmsArc, "8").intern();
        new ObjectIdentifier(digestAlgorithmsArc, "9").intern();
        new ObjectIdentifier(digestAlgorithmsArc, "10").intern();
        new ObjectIdentifier(digestAlgorithmsArc, "11").intern();
        new ObjectIdentifier("1.2.840.113549.1.7").intern();
        return new ObjectIdentifier("1.2.840.113549.1.7.1").intern();
    }

    static ObjectIdentifier createUnstructuredAddress() {
        new ObjectIdentifier(pkcs9Arc, "7").intern();
        return new ObjectIdentifier(pkcs9Arc, "8").intern();
    }

    static ObjectIdentifier createSmimeArc() {
        new ObjectIdentifier(pkcs9Arc, "9").intern();
        new ObjectIdentifier(pkcs9Arc, "13").intern();
        new ObjectIdentifier(pkcs9Arc, "14").intern();
        new ObjectIdentifier(pkcs9Arc, "15").intern();
        return new ObjectIdentifier(pkcs9Arc, "16").intern();
    }

    static ObjectIdentifier createCertTypes() {
        new ObjectIdentifier(pkcs9Arc, "20").intern();
        new ObjectIdentifier(pkcs9Arc, "21").intern();
        new ObjectIdentifier(pkcs9Arc, "22.1");
        return new ObjectIdentifier(pkcs9Arc, "22");
    }

    static ObjectIdentifier createPkcs9Organization() {
        new ObjectIdentifier(certTypes, "1").intern();
        new ObjectIdentifier(certTypes, "2").intern();
        ObjectIdentifier crlTypes = new ObjectIdentifier(pkcs9Arc, "23");
        new ObjectIdentifier(crlTypes, "1").intern();
        return new ObjectIdentifier(pkcs9Arc, "52").intern();
    }

    static ObjectIdentifier createSmimeContentTypes() {
        new ObjectIdentifier(pkcs9Arc, "15.1");
        new ObjectIdentifier(pkcs9Arc, "15.2");
        new ObjectIdentifier(pkcs9Arc, "15.3");
        return new ObjectIdentifier("1.2.840.113549.1.9.16.1");
    }

    static ObjectIdentifier createSmimeAlgorithmsArc() {
        new ObjectIdentifier(smimeModules, "9");
        new ObjectIdentifier(smimeModules, "14");
        return new ObjectIdentifier("1.2.840.113549.1.9.16.6");
    }

    /**
     * Reads smimeAlgorithmsArc, assigned just before this helper runs.
     */
    static ObjectIdentifier createSmimeSigningArc() {
        new ObjectIdentifier(smimeAlgorithmsArc, "1");
        new ObjectIdentifier(smimeAlgorithmsArc, "2");
        new ObjectIdentifier(smimeAlgorithmsArc, "3");
        new ObjectIdentifier(smimeAlgorithmsArc, "4");
        new ObjectIdentifier(smimeAlgorithmsArc, "5");
        new ObjectIdentifier(smimeAlgorithmsArc, "6");
        return new ObjectIdentifier("1.2.840.113549.1.9.16.2");
    }

    static ObjectIdentifier createSigningCertificate() {
        new ObjectIdentifier(smimeSigningArc, "1");
        return new ObjectIdentifier(smimeSigningArc, "4");
    }

    static ObjectIdentifier createSignaturePolicy() {
        new ObjectIdentifier(smimeSigningArc, "5");
        new ObjectIdentifier(smimeSigningArc, "10");
        new ObjectIdentifier(smimeSigningArc, "11");
        return new ObjectIdentifier(smimeSigningArc, "12");
    }

    static ObjectIdentifier createContentHints() {
        new ObjectIdentifier(smimeSigningArc, "7");
        return new ObjectIdentifier(smimeSigningArc, "14");
    }

    static ObjectIdentifier createOtherSigningCerts() {
        new ObjectIdentifier(smimeSigningArc, "18");
        return new ObjectIdentifier(smimeSigningArc, "19");
    }

    static ObjectIdentifier createPkcs12Arc() {
        new ObjectIdentifier(smimeSigningArc, "20");
        new ObjectIdentifier(smimeSigningArc, "21");
        new ObjectIdentifier(smimeSigningArc, "22");
        new ObjectIdentifier(smimeSigningArc, "23");
        new ObjectIdentifier(smimeSigningArc, "24");
        new ObjectIdentifier(smimeSigningArc, "25");
        new ObjectIdentifier(smimeSigningArc, "26");
        new ObjectIdentifier(smimeSigningArc, "27");
        new ObjectIdentifier("1.2.840.113549.1.9.16.5.1");
        new ObjectIdentifier("1.2.840.113549.1.9.16.5.2");
        return new ObjectIdentifier("1.2.840.113549.1.12");
    }

    static ObjectIdentifier createPkcs12Bags() {
        new ObjectIdentifier(pkcs12KeyBags, "1");
        new ObjectIdentifier(pkcs12KeyBags, "2");
        new ObjectIdentifier(pkcs12KeyBags, "3");
        new ObjectIdentifier(pkcs12KeyBags, "4");
        new ObjectIdentifier(pkcs12KeyBags, "5");
        new ObjectIdentifier(pkcs12KeyBags, "6");
        return new ObjectIdentifier(pkcs12Arc, "1");
    }

    static ObjectIdentifier createPkcs12Shrouded() {
        new ObjectIdentifier(pkcs12Bags, "1");
        new ObjectIdentifier(pkcs12Bags, "2");
        new ObjectIdentifier(pkcs12Bags, "3");
        new ObjectIdentifier(pkcs12Bags, "4");
        new ObjectIdentifier(pkcs12Bags, "5");
        new ObjectIdentifier(pkcs12Bags, "6");
        new ObjectIdentifier(pkcs12Bags, "6");
        return new ObjectIdentifier("1.2.840.113549.1.9.16.3.6");
    }

    /**
     * Builds three full-string identifiers under the smimeModules arc and returns true so a field
     * initializer can trigger it.
     */
    static boolean createRemaining() {
        new ObjectIdentifier("1.2.840.113549.1.9.16.3.7");
        new ObjectIdentifier("1.2.840.113549.1.9.16.3.5");
        new ObjectIdentifier("1.2.840.113549.1.9.16.3.10");
        return true;
    }
}
