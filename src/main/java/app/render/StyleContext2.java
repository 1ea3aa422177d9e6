package app.render;

/**
 * Style resolution context
 *
 */
public final class StyleContext2 {

    public CellBorders2 format;

    /**
     * Style context
     */
    public PropertyBag style;

    /**
     * Without a style, the borders come from the defaults and the style is empty.
     */
    public StyleContext2() {
        this.format = CellBorders2.createEmpty();
        this.style = PropertyBag.EMPTY;
    }

    public StyleContext2(PropertyBag style) {
        this.style = style;
        this.format = CellBorders2.fromBuffer(style);
    }


}
