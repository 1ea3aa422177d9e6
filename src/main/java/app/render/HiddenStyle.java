/*
 * Maps a legacy attribute to display: block with flag byte 0, regardless of the typeface given.
 */
package app.render;

public final class HiddenStyle extends LegacyAttributeMapper {
    public HiddenStyle() {
    }

    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(
            new NamedElement2("display", CssValue.block, (byte) 0));
    }
}
