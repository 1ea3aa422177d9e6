package app.render;

public final class StyleEntry {

    public String name;

    public Attributes3 style;

    public LayoutCursor2 extras;

    /**
     * extras is wrapped in a new LayoutCursor2; the other constructor leaves it null.
     */
    public StyleEntry(String name, Attributes3 style, LayoutCursor2 extras) {
        this.name = name;
        this.style = style;
        this.extras = new LayoutCursor2(extras);
    }

    public StyleEntry(String name, Attributes3 style) {
        this.name = name;
        this.style = style;
    }

}
