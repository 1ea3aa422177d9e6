/*
 * Abstract StreamWriterBase that passes sink, name and options unchanged to its superclass.
 */
package app.core;

public abstract class ResourceEntry2 extends StreamWriterBase
{
    public ResourceEntry2(Sink sink, String name,
        WriterOptions options)
    {
        super(sink, name , options);
    }
}
