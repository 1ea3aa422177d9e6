/*
 * Map key pairing a pattern with an index; it equals only another PairKey whose pattern is equal
 * and whose index matches.
 */
package app.render;

import app.util.Helpers;

public final class PairKey {
    public AbstractPattern key;
    public int index;

    public PairKey(AbstractPattern key, int index) {
        this.key = key;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (Helpers.isSame(null, obj)) {
            return false;
        }
        if (Helpers.isSame(this, obj)) {
            return true;
        }
        if (obj.getClass() != PairKey.class) {
            return false;
        }
        PairKey other = (PairKey) obj;
        return this.key.equals(other.key) && this.index == other.index;
    }

    @Override
    public final int hashCode() {
        // The key's hash is multiplied by 397 before the index is XORed in.
        return (this.key.hashCode() * 397) ^ this.index;
    }
}
