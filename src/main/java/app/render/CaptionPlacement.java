package app.render;

/**
 * A caption of an HTML table: its element and the style box it was read with.
 */
public final class CaptionPlacement {
    public Element4 layout;
    public PropertyBag style;

    public CaptionPlacement(Element4 layout, PropertyBag style) {
        this.layout = layout;
        this.style = style;
    }
}
