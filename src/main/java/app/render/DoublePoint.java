/*
 * A mutable 2D point with x and y coordinates and an integer weight that starts at 1; equals and
 * hashCode both use all three fields.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

/**
 * Represents a point on a 2D plane.
 */
public final class DoublePoint implements Cloneable {
    public int weight = 1;
    public double x;
    public double y;

    public final DoublePoint copy() {
        try {
            // The class implements Cloneable, so the catch only wraps the checked exception.
            return (DoublePoint) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!Strings.isSameClass(this, obj)) return false;

        DoublePoint that = (DoublePoint) obj;
        return that.weight == weight &&
                MathUtil.isEqualDouble(that.x, x) &&
                MathUtil.isEqualDouble(that.y, y);
    }

    @Override
    public final int hashCode() {
        // XOR of the field hashes, so points with x and y swapped hash alike.
        int code = 0;
        code ^= HashUtil.hashDouble(x);
        code ^= HashUtil.hashDouble(y);
        code ^= weight;

        return code;
    }
}
