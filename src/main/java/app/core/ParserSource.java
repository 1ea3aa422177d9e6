package app.core;

import java.net.URL;

/**
 * A source of characters for the XML parser: the document itself or an entity it expands. A
 * source knows the source it was opened from (parent) and the entity that opened it, and hands
 * its characters out in chunks through readChunk.
 */
public abstract class ParserSource {
    public final ParserSource parent;
    public final String fromEntity;
    public final String publicId;
    public final InputSource2 systemId;
    public char[] buffer;
    public int inputEnd;

    public ParserSource(ParserSource parent, String fromEntity, String publicId, InputSource2 systemId) {
        this.parent = parent;
        this.fromEntity = fromEntity;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    /**
     * The location the source was read from, or null when it has none.
     */
    public final URL getSourceUrl() {
        return this.systemId == null ? null : this.systemId.url;
    }

    public abstract void close();

    public abstract void fillInfo(ReadState info);

    public abstract boolean hasAtLeast(ReadState info, int minimum);

    public abstract boolean isBuffered();

    public abstract int readChunk(ReadState info);
}
