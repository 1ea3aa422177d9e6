/*
 * Formatted-message exception that passes its format, arguments and optional cause on to
 * MessageException.
 */
package app.core;

public class MessageFormatException extends MessageException {

    public MessageFormatException(Exception innerException, String format, Object[] formatParams) {
        super(innerException, format, formatParams);
    }

    public MessageFormatException(String format, Object[] formatParams) {
        super(format, formatParams);
    }
}
