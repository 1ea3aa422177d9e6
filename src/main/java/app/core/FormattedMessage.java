/*
 * MessageException subtype whose constructor passes message and arguments straight through.
 */
package app.core;

public final class FormattedMessage extends MessageException
{

    public FormattedMessage(String s, Object aobj[])
    {
        super(s, aobj);
    }
}
