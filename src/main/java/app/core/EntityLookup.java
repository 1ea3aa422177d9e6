package app.core;

/**
 * Resolves an external entity or DTD subset for the XML reader, set by the reader's caller in
 * ReaderConfig. It returns what the entity is read from (a StreamSource, URL, InputStream, Reader,
 * String of content or File), or null to let the reader open the system id itself.
 */
public interface EntityLookup {
    Object resolve(String systemId, String baseUri);
}
