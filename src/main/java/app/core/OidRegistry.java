/*
 * Holds one shared ObjectIdentifier constant built from a dotted-decimal string.
 */
package app.core;

public interface OidRegistry {
    public static final ObjectIdentifier identifierOid = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
