package app.core;

/**
 * A reader of an XML document, as a DocumentReaderFactory makes it.
 */
public interface DocumentReader {
}
