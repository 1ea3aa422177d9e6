/*
 * Holds an untyped list of items, an index that starts at zero and a Geometry of attributes, and
 * can duplicate itself through copy().
 */
package app.render;

import java.util.ArrayList;

public final class PropertyList implements Cloneable {
    public ArrayList items;
    public int index;
    public Geometry attributes;
    /**
     * Object.clone copies the fields shallowly, so the copy shares the same items list. attributes
     * is then replaced by attributes.copy(). Cloneable is implemented, so the catch is not
     * reached.
     */
    public final PropertyList copy() {
        PropertyList result;
        try {
            result = (PropertyList)this.clone();
        } catch(java.lang.CloneNotSupportedException cloneNotSupportedException) {
            throw new java.lang.IllegalStateException(cloneNotSupportedException);
        }
        result.index = this.index;
        result.attributes = this.attributes.copy();
        return result;
    }
    public PropertyList() {
        this.items = new ArrayList();
        this.index = 0;
        this.attributes = new Geometry();
    }
}
