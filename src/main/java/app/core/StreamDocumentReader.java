package app.core;

/**
 * A reader of an XML document that reads it from a stream of characters.
 */
public interface StreamDocumentReader extends DocumentReader {
}
