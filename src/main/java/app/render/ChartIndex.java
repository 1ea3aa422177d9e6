package app.render;

import doc.util.Strings;
import app.core.FormatUtils;

/**
 * Chart data point index.
 */
public class ChartIndex extends AbstractNodeBase
{
    // The data point index.
    public int value;
    
    /**
     * Initializes a new instance based on the data point index.
     *
     * @param value The data point index.
     */
    public ChartIndex(final int value) {
        this.value = value;
    }
    
    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param object The object to compare with the current instance.
     *
     * @return True if this instance and a specified object are equal; otherwise, false.
     */
    @Override
    public boolean equals(final Object object) {
        // Null is rejected before the class check, which would otherwise dereference it.
        if (Strings.referenceEquals(null, object)) {
            return false;
        }
        if (Strings.referenceEquals(this, object)) {
            return true;
        }
        // The exact class is required, so a subclass instance never equals a ChartIndex, even with
        // the same value.
        if (object.getClass() != ChartIndex.class) {
            return false;
        }
        final ChartIndex other = (ChartIndex)object;
        return this.value == other.value;
    }
    
    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer hash code.
     */
    @Override
    public int hashCode() {
        // The value itself is the hash, which stays consistent with equals comparing only the
        // value.
        return this.value;
    }
    
    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        return FormatUtils.formatPlainInt(this.value);
    }
}
