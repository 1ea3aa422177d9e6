package app.core;

import java.text.MessageFormat;

/**
 * Thrown when an XML node cannot be canonicalized. The message is the message id followed by
 * its arguments, such as a namespace URI that is not absolute.
 */
public class CanonicalizationException extends Exception {
    public final String msgId;
    public final Object[] exArgs;

    public CanonicalizationException(String msgId, Object[] exArgs) {
        super(MessageFormat.format("{0} {1}", msgId, java.util.Arrays.toString(exArgs)));
        this.msgId = msgId;
        this.exArgs = exArgs;
    }
}
