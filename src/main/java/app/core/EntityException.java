package app.core;

/**
 * An external entity or DTD subset that the XML reader can not resolve.
 */
public class EntityException extends XmlStreamException {
    public EntityException(String message) {
        super(message);
    }
}
