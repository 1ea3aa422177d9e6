/*
 * Declares constant object identifiers arranged as a tree: a root built from a dotted string, a
 * hash branch and an AES branch below it, a signature branch, and leaves under those. Interface
 * fields are implicitly public static final and are assigned in declaration order when the
 * interface initializes. So each initializer, whether inline or through a static factory method,
 * can rely only on constants declared above it.
 */
package app.core;

public interface NistOids {
    /**
     * Root of the tree. Every other constant here descends from it through the two-argument
     * constructor, which takes a parent identifier and one child arc string.
     */
    ObjectIdentifier nistAlgorithms = new ObjectIdentifier("2.16.840.1.101.3.4");
    /**
     * Hash branch, arc "2" under the root. The twelve hash leaves below take arcs "1" through "12"
     * in declaration order, from sha256 at "1" to shake256 at "12".
     */
    ObjectIdentifier hashAlgorithms = new ObjectIdentifier(nistAlgorithms, "2");
    ObjectIdentifier sha256 = new ObjectIdentifier(hashAlgorithms, "1");
    /**
     * From here on, leaves are set by factory methods rather than inline expressions. Each method
     * runs during interface initialization, after hashAlgorithms has been assigned, so the parent
     * it reads is already set.
     */
    ObjectIdentifier sha384 = createSha384();

    static ObjectIdentifier createSha384() {
        return new ObjectIdentifier(hashAlgorithms, "2");
    }

    ObjectIdentifier sha512 = createSha512();

    static ObjectIdentifier createSha512() {
        return new ObjectIdentifier(hashAlgorithms, "3");
    }

    ObjectIdentifier sha224 = createSha224();

    static ObjectIdentifier createSha224() {
        return new ObjectIdentifier(hashAlgorithms, "4");
    }

    ObjectIdentifier sha512_224 = createSha512_224();

    static ObjectIdentifier createSha512_224() {
        return new ObjectIdentifier(hashAlgorithms, "5");
    }

    ObjectIdentifier sha512_256 = createSha512_256();

    static ObjectIdentifier createSha512_256() {
        return new ObjectIdentifier(hashAlgorithms, "6");
    }

    ObjectIdentifier sha3_224 = createSha3_224();

    static ObjectIdentifier createSha3_224() {
        return new ObjectIdentifier(hashAlgorithms, "7");
    }

    ObjectIdentifier sha3_256 = createSha3_256();

    static ObjectIdentifier createSha3_256() {
        return new ObjectIdentifier(hashAlgorithms, "8");
    }

    ObjectIdentifier sha3_384 = createSha3_384();

    static ObjectIdentifier createSha3_384() {
        return new ObjectIdentifier(hashAlgorithms, "9");
    }

    ObjectIdentifier sha3_512 = createSha3_512();

    static ObjectIdentifier createSha3_512() {
        return new ObjectIdentifier(hashAlgorithms, "10");
    }

    ObjectIdentifier shake128 = createShake128();

    static ObjectIdentifier createShake128() {
        return new ObjectIdentifier(hashAlgorithms, "11");
    }

    ObjectIdentifier shake256 = createShake256();

    static ObjectIdentifier createShake256() {
        return new ObjectIdentifier(hashAlgorithms, "12");
    }

    /**
     * AES branch, arc "1" under the root. The signature factory below reads it, so it must stay
     * declared before nistSignatureAlgs.
     */
    ObjectIdentifier aesAlgorithms = createAesAlgorithms();

    static ObjectIdentifier createAesAlgorithms() {
        return new ObjectIdentifier(nistAlgorithms, "1");
    }

    ObjectIdentifier nistSignatureAlgs = createNistSignatureAlgs();

    static ObjectIdentifier createNistSignatureAlgs() {
        new ObjectIdentifier(aesAlgorithms, "1");
        new ObjectIdentifier(aesAlgorithms, "2");
        new ObjectIdentifier(aesAlgorithms, "3");
        new ObjectIdentifier(aesAlgorithms, "4");
        new ObjectIdentifier(aesAlgorithms, "5");
        new ObjectIdentifier(aesAlgorithms, "6");
        new ObjectIdentifier(aesAlgorithms, "7");
        new ObjectIdentifier(aesAlgorithms, "21");
        new ObjectIdentifier(aesAlgorithms, "22");
        new ObjectIdentifier(aesAlgorithms, "23");
        new ObjectIdentifier(aesAlgorithms, "24");
        new ObjectIdentifier(aesAlgorithms, "25");
        new ObjectIdentifier(aesAlgorithms, "26");
        new ObjectIdentifier(aesAlgorithms, "27");
        new ObjectIdentifier(aesAlgorithms, "41");
        new ObjectIdentifier(aesAlgorithms, "42");
        new ObjectIdentifier(aesAlgorithms, "43");
        new ObjectIdentifier(aesAlgorithms, "44");
        new ObjectIdentifier(aesAlgorithms, "45");
        new ObjectIdentifier(aesAlgorithms, "46");
        new ObjectIdentifier(aesAlgorithms, "47");
        // The identifier stored in nistSignatureAlgs is arc "3" directly under the root.
        return new ObjectIdentifier(nistAlgorithms, "3");
    }

    /**
     * Four DSA leaves, arcs "1" to "4" under the signature branch. All of them, the inline first
     * one included, need nistSignatureAlgs to be declared above them.
     */
    ObjectIdentifier dsaWithSha224 = new ObjectIdentifier(nistSignatureAlgs, "1");
    ObjectIdentifier dsaWithSha256 = createDsaWithSha256();

    static ObjectIdentifier createDsaWithSha256() {
        return new ObjectIdentifier(nistSignatureAlgs, "2");
    }

    ObjectIdentifier dsaWithSha384 = createDsaWithSha384();

    static ObjectIdentifier createDsaWithSha384() {
        return new ObjectIdentifier(nistSignatureAlgs, "3");
    }

    ObjectIdentifier dsaWithSha512 = createDsaWithSha512();

    static ObjectIdentifier createDsaWithSha512() {
        return new ObjectIdentifier(nistSignatureAlgs, "4");
    }
}
