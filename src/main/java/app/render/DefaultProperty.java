package app.render;

/**
 * The CSS keyword "default"; it compares and writes like any other keyword.
 */
public final class DefaultProperty extends StringProperty {

    public DefaultProperty() {
        super("default");
    }
}
