/*
 * ColorValue holding a raw int; toColor returns that int without using the resolver, and sameAs
 * matches another LengthValue with the same int. toString prints the int in hex after "0x", so 255
 * shows the digits ff.
 */
package app.style;

import app.geom.ColorResolver;
import app.util.Helpers;

public class LengthValue extends ColorValue {

    public int value;

    public LengthValue(int value) {
        this.value = value;
    }

    @Override
    public final int toColor(ColorResolver resolver) {
        return this.value;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return LengthValue.class.isInstance(lib) && (this.value == ((LengthValue) lib).value);
    }

    @Override
    public String toString() {
        return Helpers.newStringBuilder("0x").append(Integer.toHexString(this.value)).append(")").toString();
    }
}
