package app.render;

import doc.util.Strings;

/**
 * One item of a geometry description, told apart by its type code. Two items are equal when they
 * are of the same class and type; subclasses add their own values to the comparison.
 */
public abstract class GeometryItem {
    public abstract int getType();

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return Strings.isSameClass(this, obj) && ((GeometryItem) obj).getType() == this.getType();
    }

    @Override
    public int hashCode() {
        return this.getType();
    }
}
