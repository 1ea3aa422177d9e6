package app.render;

/**
 * Thrown when the layout meets a state its model does not allow, such as a table row whose cell
 * spans do not match the table grid.
 */
public class LayoutException extends IllegalStateException {
    public LayoutException(String message) {
        super(message);
    }
}
