package app.render;

/**
 * The border-left-color property; everything but its name comes from ContentFilter.
 */
public final class BorderLeftColorProperty extends ContentFilter {

    public BorderLeftColorProperty() {
        super("border-left-color");
    }
}
