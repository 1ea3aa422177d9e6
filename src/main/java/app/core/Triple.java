/*
 * Holds three strings compared field by field through MessageFormatter.areEqual, with a hash that
 * mixes the three string hashes using the multiplier 397.
 */
package app.core;

import doc.util.Strings;

public final class Triple {
    public String first;

    public String second;

    public String third;

    public Triple(String value, String value2, String value3) {
        StringUtil.isNotEmpty(value);
        StringUtil.isNotEmpty(value2);
        StringUtil.isNotEmpty(value3);
        this.first = value;
        this.second = value2;
        this.third = value3;
    }

    @Override
    public final boolean equals(Object other) {
        if (Strings.isSame(null, other))
            return false;
        if (Strings.isSame(this, other))
            return true;
        // Compares exact classes rather than using instanceof.
        if (other.getClass() != Triple.class)
            return false;
        Triple rhs = (Triple)other;
        return MessageFormatter.areEqual(this.first, rhs.first)
            && MessageFormatter.areEqual(this.second, rhs.second)
            && MessageFormatter.areEqual(this.third, rhs.third);
    }

    @Override
    public final int hashCode() {
        int code = this.first.hashCode();
        // Because * binds tighter than ^, string hashes 1, 2 and 3 give ((1 * 397) ^ 2) * 397 ^ 3
        // = 399 * 397 ^ 3 = 158403 ^ 3 = 158400.
        return (code * 397 ^ this.second.hashCode()) * 397 ^ this.third.hashCode();
    }
}
