/*
 * Value key for the bitmap cache that pairs a source id with a requested width and height; equals
 * and hashCode read the same three fields, so equal keys hash alike.
 */
package app.slides.io;

import app.keygen.SequenceId;

/**
 * cache key.
 */
public final class CacheKey {
    public CacheKey() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else if (this.getClass() != other.getClass()) {
            return false;
        } else {
            CacheKey key = (CacheKey) other;
            // Comparing bit patterns makes NaN equal to itself and tells 0.0 from -0.0, matching
            // what hashCode mixes in.
            if (Float.floatToIntBits(this.height) != Float.floatToIntBits(key.height)) {
                return false;
            } else {
                if (this.source == null) {
                    if (key.source != null) {
                        return false;
                    }
                } else if (!this.source.equals(key.source)) {
                    return false;
                }

                return Float.floatToIntBits(this.width) == Float.floatToIntBits(key.width);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds height, source and width in that order with multiplier 31, with a null source
        // counting as 0.
        int result = (31 + Float.floatToIntBits(this.height)) * 31;
        int sourceHash;
        if (this.source == null) {
            sourceHash = 0;
        } else {
            sourceHash = this.source.hashCode();
        }

        result = (result + sourceHash) * 31;
        result += Float.floatToIntBits(this.width);
        return result;
    }

    /**
     * These public fields are mutable; changing one after the key is stored changes its hash and
     * strands the entry.
     */
    public SequenceId source;
    public float width;
    public float height;
}
