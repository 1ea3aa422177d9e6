package app.core;

import app.util.Helpers;

public interface ObjectIdentifiers {
    ObjectIdentifier x500AttributeTypes = createX500AttributeTypes();

    static ObjectIdentifier createX500AttributeTypes() {
        new ObjectIdentifier("2.5.4.3").intern();
        new ObjectIdentifier("2.5.4.6").intern();
        new ObjectIdentifier("2.5.4.7").intern();
        new ObjectIdentifier("2.5.4.8").intern();
        new ObjectIdentifier("2.5.4.10").intern();
        new ObjectIdentifier("2.5.4.11").intern();
        return new ObjectIdentifier("2.5.4.20").intern();
    }

    ObjectIdentifier x500Name = Helpers.newObjectIdentifier("2.5.4.41");
    ObjectIdentifier sha1Oid = Helpers.newObjectIdentifier("1.3.14.3.2.26");
    ObjectIdentifier encryptionOids = createEncryptionOids();

    static ObjectIdentifier createEncryptionOids() {
        new ObjectIdentifier("1.3.36.3.2.1").intern();
        new ObjectIdentifier("1.3.36.3.3.1.2").intern();
        return new ObjectIdentifier("2.5.8.1.1").intern();
    }

    ObjectIdentifier pkixOids = new ObjectIdentifier("1.3.6.1.5.5.7");
    ObjectIdentifier pkixAccessDescriptors = createPkixAccessDescriptors();

    static ObjectIdentifier createPkixAccessDescriptors() {
        new ObjectIdentifier(pkixOids, "1");
        new ObjectIdentifier("2.5.29");
        return new ObjectIdentifier(pkixOids, "48");
    }

    /**
     * Reads pkixAccessDescriptors, which declaration order guarantees is set first.
     */
    ObjectIdentifier pkixCertificateAlgs = new ObjectIdentifier(pkixAccessDescriptors, "2").intern();
    /**
     * initialize always returns true. Evaluating it during interface initialization interns the
     * arc "1" child of pkixAccessDescriptors.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        new ObjectIdentifier(pkixAccessDescriptors, "1").intern();
        return true;
    }
}
