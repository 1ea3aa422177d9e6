package app.render;

import doc.util.Strings;

public final class CursorPosition implements Cloneable {

    public ShapeStyle4 properties;

    public int start;

    public int length;

    /**
     * Clones this object, then replaces properties with properties.copy() when it is set.
     */
    public final CursorPosition copy() {
        CursorPosition result;
        try {
            result = (CursorPosition)clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.properties != null)
            result.properties = this.properties.copy();
        result.start = this.start;
        result.length = this.length;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!Strings.sameClass(this, obj))
            return false;
        CursorPosition similar = (CursorPosition)obj;
        return (similar.length == this.length && similar.start == this.start && 
                Strings.equalObjects(similar.properties, this.properties));
    }

    /**
     * Agrees with equals as long as equal properties hash equally. The XOR makes start 3, length 5
     * collide with start 5, length 3.
     */
    @Override
    public final int hashCode() {
        int i = (this.properties != null) ? this.properties.hashCode() : 0;
        return i ^ this.start ^ this.length;
    }
}
