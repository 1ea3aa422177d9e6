/*
 * Maps a legacy attribute to a fixed yellow background color and a black text color, ignoring the
 * input typeface; both entries go into the sink with flag byte 0.
 */
package app.render;

import app.core.DrColor;

public final class ColorStyle extends LegacyAttributeMapper {
    public ColorStyle() {
    }

    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(new NamedElement2("background-color",
            new ColorProperty(DrColor.yellow), (byte) 0));
        sink.put(
            new NamedElement2("color", new ColorProperty(DrColor.black),
                (byte) 0));
    }
}
