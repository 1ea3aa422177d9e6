package app.render;

/**
 * The CSS value with no text; it writes nothing.
 */
public final class EmptyProperty extends CssValue {

    public EmptyProperty() {
        super(0, "");
    }

    @Override
    public final void appendTo(StringBuilder builder) {
    }
}
