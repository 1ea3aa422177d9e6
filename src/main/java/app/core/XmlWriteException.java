package app.core;

/**
 * Thrown when XML is written out of order: an attribute or end tag with no open start element,
 * or an attribute written twice.
 */
public final class XmlWriteException extends IllegalStateException {
    public XmlWriteException(String message) {
        super(message);
    }
}
