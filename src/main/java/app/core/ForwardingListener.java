/*
 * Implements TextSink and Writer2 by passing each call unchanged to the TextSink in listener, and
 * returns its result where there is one. listener is a public field that is set from outside;
 * nothing in the class assigns it.
 */
package app.core;

/**
 * Forwards incoming events to another listener, sending the same parameters.
 */
public class ForwardingListener implements TextSink, Writer2 {
    @Override
    public final void writeAttribute(String name, String value) {
        // listener starts null, so events sent before it is set throw NullPointerException.
        listener.writeAttribute(name, value);
    }

    @Override
    public final void flush() {
        listener.flush();
    }

    @Override
    public void addEntry(String key, String value, String normalizedValue, String extraAttrs) {
        listener.addEntry(key, value, normalizedValue, extraAttrs);
    }

    @Override
    public void writeHeader(String key) {
        listener.writeHeader(key);
    }

    @Override
    public void flush2() {
        listener.flush2();
    }

    @Override
    public void writeStartElement(String name) {
        listener.writeStartElement(name);
    }

    @Override
    public void writeEndDocument() {
        listener.writeEndDocument();
    }

    @Override
    public void writeCharacters(char[] cbuf, int start, int len) {
        listener.writeCharacters(cbuf, start, len);
    }

    @Override
    public void writeCData(String data) {
        listener.writeCData(data);
    }

    @Override
    public void writeText(String text) {
        listener.writeText(text);
    }

    @Override
    public int lookupNamespaceId(String prefix, String attrName, String elemName, String attrNsURI) {
        return listener.lookupNamespaceId(prefix, attrName, elemName, attrNsURI);
    }

    @Override
    public void writeProcessingInstruction(String target, String data) {
        listener.writeProcessingInstruction(target, data);
    }

    @Override
    public void writeComment(String data) {
        listener.writeComment(data);
    }

    @Override
    public void writeEndElement() {
        listener.writeEndElement();
    }

    /**
     * Replacing this reference redirects every later call; the previous listener receives nothing
     * more.
     */
    public TextSink listener;
}
