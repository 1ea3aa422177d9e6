package app.render;

import doc.util.Strings;

public final class CursorPosition implements Cloneable {

    public ShapeStyle4 rotation;

    public int rig;

    public int direction;

    /**
     * Clones this object, then replaces rotation with rotation.copy() when it is set.
     */
    public final CursorPosition copy() {
        CursorPosition result;
        try {
            result = (CursorPosition)clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.rotation != null)
            result.rotation = this.rotation.copy();
        result.rig = this.rig;
        result.direction = this.direction;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!Strings.sameClass(this, obj))
            return false;
        CursorPosition similar = (CursorPosition)obj;
        return (similar.direction == this.direction && similar.rig == this.rig && 
                Strings.equalObjects(similar.rotation, this.rotation));
    }

    /**
     * Agrees with equals as long as equal properties hash equally. The XOR makes rig 3, direction 5
     * collide with rig 5, direction 3.
     */
    @Override
    public final int hashCode() {
        int i = (this.rotation != null) ? this.rotation.hashCode() : 0;
        return i ^ this.rig ^ this.direction;
    }
}
