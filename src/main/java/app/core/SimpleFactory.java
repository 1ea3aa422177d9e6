/*
 * XmlWriter subclass that always passes false as the fourth constructor argument.
 */
package app.core;

public final class SimpleFactory extends XmlWriter {
    public SimpleFactory(Sink sink, String encoding, WriterOptions options) {
        super(sink, encoding, options, false);
    }
}
