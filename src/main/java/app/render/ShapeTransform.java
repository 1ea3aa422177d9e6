package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class ShapeTransform implements Cloneable {
    public ShapeStyle4 clip;
    public int preset;
    public double zoom = 1.0;
    public Duration matrix = new Duration(180.0);

    public ShapeTransform() {
    }

    /**
     * clone() already copies preset and zoom. matrix and clip are copied again so the new object
     * owns its own instances, and a null clip stays null.
     */
    public ShapeTransform copy() {
        ShapeTransform other;
        try {
            other = (ShapeTransform) clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        other.matrix = this.matrix.copy();
        other.preset = this.preset;
        other.zoom = this.zoom;
        if (this.clip != null) {
            other.clip = this.clip.copy();
        }

        return other;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        boolean equal = Strings.isSameType(this, obj);
        if (!equal) {
            return false;
        }

        ShapeTransform other = (ShapeTransform) obj;
        // zoom is compared with a tolerance rather than exactly.
        return other.preset == this.preset
                && MathUtil.isEqualDouble(other.zoom, this.zoom)
                && Strings.areEqual(other.matrix, this.matrix)
                && Strings.areEqual(other.clip, this.clip);
    }

    @Override
    public int hashCode() {
        // A null clip adds nothing to the hash.
        int hash = this.matrix.hashCode() ^ this.preset ^ HashUtil.hashDouble(this.zoom);
        if (this.clip != null) {
            hash ^= this.clip.hashCode();
        }
        return hash;
    }
}
