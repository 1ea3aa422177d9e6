/*
 * Base for values whose equality and hash both come from value(): two instances of the same type
 * are equal when their value() results match.
 */
package app.render;

import doc.util.Strings;

public abstract class NodeValue implements Cloneable {
    public abstract int value();

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!Strings.isSameType(this, other)) {
            return false;
        } else {
            return ((NodeValue) other).value() == this.value();
        }
    }

    @Override
    public int hashCode() {
        return this.value();
    }
}
