/*
 * Unchecked exception that passes only a message to IllegalStateException.
 */
package app.render;

// base type: IllegalStateException
public final class FormulaStateException extends IllegalStateException {
    public FormulaStateException(String message) {
        super(message);
    }
}
