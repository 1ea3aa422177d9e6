/*
 * Holds a 10-byte PANOSE array whose length is checked on construction; sameAs compares array
 * contents with Arrays.equals.
 */
package app.style;

import java.util.Arrays;

import doc.util.Strings;

public class Marker implements PropertyValue {

    public byte[] panose;

    public Marker(byte[] fromPanose) {
        Strings.checkArgument(10 == fromPanose.length);
        // The caller's array is kept as is, so later changes to it show through this value.
        this.panose = fromPanose;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof Marker) {
            Marker that = (Marker)lib;
            return Arrays.equals(this.panose, that.panose);
        } else
            return false;
    }

    @Override
    public String toString() {
        return "PANOSE(" + this.panose + ")";
    }
}
