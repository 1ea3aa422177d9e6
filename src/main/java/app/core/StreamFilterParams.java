/*
 * Builds an XmlWriter over the given sink, name and options, passing true as the last argument.
 */
package app.core;

public final class StreamFilterParams extends XmlWriter {
    public StreamFilterParams(Sink sink, String name, WriterOptions options) {
        super(sink, name, options, true);

        String first = (String) options.getValue(0);
    }
}
