/*
 * Maps X.500 and related attribute-type object identifiers to the short names used when
 * distinguished names are written. The table is filled once per instance by the constructor and is
 * then only read.
 */
package app.core;

import java.util.Hashtable;

/**
 * The usual way of writing distinguished names: attribute types by their short names, as
 * "CN=Name,O=Company,C=DE".
 */
public final class DefaultNameStyle extends SignatureMatcher {
    /**
     * A shared ready-made style; any other instance builds its own table with the same eighteen
     * entries.
     */
    public static final DefaultNameStyle INSTANCE = new DefaultNameStyle();

    /**
     * Short names by attribute type.
     */
    public Hashtable defaultSymbols = new Hashtable();

    /**
     * Keys are ObjectIdentifier values, so a lookup must pass an ObjectIdentifier equal to a key,
     * not the dotted string.
     */
    public DefaultNameStyle() {
        add("2.5.4.3", "CN");
        add("2.5.4.4", "SURNAME");
        add("2.5.4.5", "SERIALNUMBER");
        add("2.5.4.6", "C");
        add("2.5.4.7", "L");
        add("2.5.4.8", "ST");
        add("2.5.4.9", "STREET");
        add("2.5.4.10", "O");
        add("2.5.4.11", "OU");
        add("2.5.4.12", "T");
        add("2.5.4.42", "GIVENNAME");
        add("2.5.4.43", "INITIALS");
        add("2.5.4.44", "GENERATION");
        add("2.5.4.46", "DN");
        add("2.5.4.65", "PSEUDONYM");
        add("1.2.840.113549.1.9.1", "E");
        add("0.9.2342.19200300.100.1.1", "UID");
        add("0.9.2342.19200300.100.1.25", "DC");
    }

    /**
     * Hashtable rejects null keys and values, and a repeated identifier would replace the earlier
     * name.
     */
    private void add(String oid, String name) {
        this.defaultSymbols.put(new ObjectIdentifier(oid), name);
    }
}
