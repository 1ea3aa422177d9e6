package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class ShapeTransform implements Cloneable {
    public ShapeStyle4 clip;
    public int mode;
    public double scale = 1.0;
    public Duration matrix = new Duration(180.0);

    public ShapeTransform() {
    }

    /**
     * clone() already copies mode and scale. matrix and clip are copied again so the new object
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
        other.mode = this.mode;
        other.scale = this.scale;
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
        // scale is compared with a tolerance rather than exactly.
        return other.mode == this.mode
                && MathUtil.nearlyEqual(other.scale, this.scale)
                && Strings.areEqual(other.matrix, this.matrix)
                && Strings.areEqual(other.clip, this.clip);
    }

    @Override
    public int hashCode() {
        // A null clip adds nothing to the hash.
        int hash = this.matrix.hashCode() ^ this.mode ^ HashUtil.hashDouble(this.scale);
        if (this.clip != null) {
            hash ^= this.clip.hashCode();
        }
        return hash;
    }
}
