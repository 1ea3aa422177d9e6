/*
 * Pairs a byte array with an int so the two can act together as a hash-map key. equals compares
 * the int first and compares the arrays only when the ints match, and hashCode combines both
 * parts.
 */
package app.core;

import doc.util.Strings;

/**
 * Hash key made of a byte array and an int.
 */
public final class ByteArrayKey {

    /**
     * The constructor stores the caller's array reference itself, not a copy of it.
     */
    public byte[]  sourceKey;
    public int      prototype;

    public ByteArrayKey(byte[] sourceKey, int occurrences) {
        this.sourceKey = sourceKey;
        this.prototype = occurrences;
    }

    @Override
    public boolean equals(Object otherKey) {
        boolean equal = false;
        if (otherKey instanceof ByteArrayKey) {
            ByteArrayKey k = (ByteArrayKey)otherKey;
            if (k.prototype == prototype) {
                byte[] sourceKey1 = sourceKey;
                byte[] sourceKey2 = k.sourceKey;
                equal = Strings.arraysEqual(sourceKey1, sourceKey2);
            }
            else {
                equal = false;
            }
        }
        else {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return prototype ^ Strings.hashBytes(sourceKey);
    }
}
