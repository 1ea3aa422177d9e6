/*
 * Holds a 3D rotation as three Duration angles. copy clones the object and then gives the clone
 * its own copy of each angle. equals compares the three angles in pairs, and hashCode combines the
 * same three angles.
 */
package app.render;

import doc.util.Strings;

/**
 * A 3D rotation (a:rot): latitude in fillStyle, longitude in lineStyle and revolution in
 * effectStyle.
 */
public final class ShapeStyle4 implements Cloneable {
    public Duration fillStyle = new Duration();
    public Duration lineStyle = new Duration();
    public Duration effectStyle = new Duration();

    /**
     * The copy owns its own angles.
     */
    public final ShapeStyle4 copy() {
        ShapeStyle4 other;
        try {
            other = (ShapeStyle4) clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        // Object.clone is shallow, so without these three lines the copy would share its Duration
        // objects with the original, and changing one would change the other.
        other.fillStyle = this.fillStyle.copy();
        other.lineStyle = this.lineStyle.copy();
        other.effectStyle = this.effectStyle.copy();
        return other;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Rejects null and objects of other classes, so the cast on the next line cannot fail.
        if (!Strings.isSameType(this, obj)) {
            return false;
        }
        ShapeStyle4 other = (ShapeStyle4) obj;
        return Strings.areEqual(other.fillStyle, this.fillStyle)
                && Strings.areEqual(other.lineStyle, this.lineStyle)
                && Strings.areEqual(other.effectStyle, this.effectStyle);
    }

    @Override
    public int hashCode() {
        return this.fillStyle.hashCode() ^ this.lineStyle.hashCode() ^ this.effectStyle.hashCode();
    }
}
