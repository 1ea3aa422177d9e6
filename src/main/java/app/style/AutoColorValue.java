/*
 * Color value marking an automatic color, with no concrete color behind it.
 */
package app.style;

import app.geom.ColorResolver;

public class AutoColorValue extends ColorValue {

    public AutoColorValue(byte b) {
        super();
    }

    public AutoColorValue() {
    }

    @Override
    public final boolean isAutomatic() {
        return true;
    }

    @Override
    public final int toColor(ColorResolver resolver) {
        // There is no color to produce, so callers must check isAutomatic before calling toColor.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        // Any AutoColorValue, subclasses included, matches.
        return AutoColorValue.class.isInstance(lib);
    }

    @Override
    public String toString() {
        return "Color(auto)";
    }
}
