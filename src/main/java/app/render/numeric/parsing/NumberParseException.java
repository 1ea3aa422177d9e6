package app.render.numeric.parsing;

/**
 * Thrown when text holds a number that its type cannot represent, such as an int beyond 32 bits.
 */
public class NumberParseException extends NumberFormatException {
    public NumberParseException(String message) {
        super(message);
    }
}
