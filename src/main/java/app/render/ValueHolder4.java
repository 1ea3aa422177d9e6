/*
 * Wraps a ReferenceNode so that equality compares the wrapped nodes structurally, through
 * equalsDeep, rather than by reference.
 */
package app.render;

import doc.util.Strings;

public class ValueHolder4 {
    public ReferenceNode delegate;

    public ValueHolder4(ReferenceNode delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public boolean equals(Object o) {
        if(Strings.referenceEquals(null, o)) {
            return false;
        }

        if(Strings.referenceEquals(this, o)) {
            return true;
        }

        // This is an exact class test, so an instance of a subclass is never equal to a
        // ValueHolder4.
        if(o.getClass() != ValueHolder4.class) {
            return false;
        }

        ValueHolder4 other = (ValueHolder4)o;
        return Strings.referenceEquals(null, other) ? false : (Strings.referenceEquals(this, other) ? true : this.delegate.equalsDeep(other.delegate, null));
    }
}
