package app.render;

/**
 * The rules of a form element: it is a block, and in mode 2 (quirks) it also keeps a one-em
 * margin below it.
 */
public final class DisplayWriter extends LegacyAttributeMapper {
    public int mode;

    public DisplayWriter(int mode) {
        this.mode = mode;
    }

    @Override
    public final void apply(Typeface2 element, PropertyMap properties) {
        properties.put(new NamedElement2("display", CssValue.block, (byte) 0));
        if (this.mode == 2) {
            properties.put(new NamedElement2("margin-bottom", new LengthValue(1.0, 7), (byte) 0));
        }
    }
}
