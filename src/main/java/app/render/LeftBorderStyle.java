package app.render;

/**
 * Property filter bound to the name border-left-style, with no other behavior.
 */
public final class LeftBorderStyle extends AbstractPropertyFilter {

    public LeftBorderStyle() {
        super("border-left-style");
    }
}
