package app.render;

/**
 * A caption of an HTML table: its element and the style box it was read with.
 */
public final class CaptionPlacement {
    public Element4 layout;
    public StyleElement style;

    public CaptionPlacement(Element4 layout, StyleElement style) {
        this.layout = layout;
        this.style = style;
    }
}
