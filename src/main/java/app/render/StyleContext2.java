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
    public StyleElement style;

    /**
     * Without a style, the borders come from the defaults and the style is NORMAL.
     */
    public StyleContext2() {
        this.format = CellBorders2.createDefault();
        this.style = StyleElement.NORMAL;
    }

    public StyleContext2(StyleElement style) {
        this.style = style;
        this.format = CellBorders2.fromBuffer(style);
    }


}
