/*
 * Emits a "style" attribute holding the property bag's CSS, merged with defaults, and writes
 * nothing when the bag is empty.
 */
package app.render;

public final class StyleElement extends AttributeWriter {
    public PropertyBag styleSheet;

    @Override
    public final void writeAttribute(XhtmlWriter writer) {
        if (this.styleSheet.getCount() != 0) {
            writer.writeAttribute(this.name, this.getValue());
        }

    }

    public StyleElement(PropertyBag styleSheet) {
        super("style");
        this.styleSheet = styleSheet;
    }

    @Override
    public final String getValue() {
        return this.styleSheet.withDefaults().toCss();
    }
}
