/*
 * Maps a legacy attribute to display: block plus an -aw-margin-start length built from 40.0 and 6.
 */
package app.render;

public final class MarginStyle extends LegacyAttributeMapper {
    public MarginStyle() {
    }

    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(
            new NamedElement2("display", CssValue.block, (byte) 0));
        sink.put(new NamedElement2("-aw-margin-start",
            new LengthValue(40.0, 6), (byte) 0));
    }
}
