package app.core;

/**
 * Forwards incoming events to another listener, sending the same parameters.
 */
public class ForwardingListener implements TextSink, Writer2 {
    @Override
    public final void writeAttribute(String name, String value) {
        // delegate starts null, so events sent before it is set throw NullPointerException.
        delegate.writeAttribute(name, value);
    }

    @Override
    public final void flush() {
        delegate.flush();
    }

    public TextSink listener;
    public Writer2 delegate = null;
}
