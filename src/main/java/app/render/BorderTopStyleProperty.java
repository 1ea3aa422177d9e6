package app.render;

/**
 * The border-top-style property; everything but its name comes from AbstractPropertyFilter.
 */
public final class BorderTopStyleProperty extends AbstractPropertyFilter {

    public BorderTopStyleProperty() {
        super("border-top-style");
    }
}
