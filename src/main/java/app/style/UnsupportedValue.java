/*
 * Value with no content; sameAs returns false for any value that is not an UnsupportedValue.
 */
package app.style;

public class UnsupportedValue implements PropertyValue {

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof UnsupportedValue) {
            throw new NullPointerException();
        } else
            return false;
    }
}
