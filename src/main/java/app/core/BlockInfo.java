package app.core;

/**
 * A resolver a parse may be handed for external entities; a session passes it on, with the
 * reader's settings, to CoreUtil.resolveEntity when it expands an entity. It is set by the
 * reader's caller in ReaderConfig.
 */
public interface BlockInfo {
    /**
     * What the entity is read from (a StreamSource, URL, InputStream, Reader, String of content or
     * File), or null to let the reader open the system id itself.
     */
    Object resolve(String systemId, String baseUri);
}
