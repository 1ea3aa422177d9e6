/*
 * Abstract action exposing a type, a value, and a transformation of an OutputSink.
 */
package app.core;

public abstract class PdfAction
{
    public abstract String getType();
    
    public abstract String getValue();
    
    public abstract OutputSink apply(final OutputSink sink);
}
