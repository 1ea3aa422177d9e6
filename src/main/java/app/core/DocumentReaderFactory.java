package app.core;

/**
 * Makes readers of XML documents.
 */
public interface DocumentReaderFactory {
}
