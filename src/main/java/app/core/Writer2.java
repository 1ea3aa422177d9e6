package app.core;

/**
 * An XML writer at its simplest: it writes an attribute of the open start tag, and pushes out what it holds.
 */
public interface Writer2 {
    void writeAttribute(String name, String value);

    void flush();
}
