/*
 * A mutable x/y pair. Equality compares both coordinates with MathUtil.isEqualDouble, and the hash
 * XORs the two coordinate hashes, so swapping x and y gives the same hash.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class Point2 {
    public double x;
    public double y;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!Strings.isSameClass(this, obj)) {
            return false;
        }
        Point2 other = (Point2)obj;
        return MathUtil.isEqualDouble(other.x, x) && MathUtil.isEqualDouble(other.y, y);
    }

    @Override
    public int hashCode() {
        int i = 0;
        i ^= HashUtil.hashDouble(x);
        return i ^ HashUtil.hashDouble(y);
    }
}
