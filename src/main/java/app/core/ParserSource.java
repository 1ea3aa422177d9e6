package app.core;

import java.io.IOException;
import java.net.URL;

/**
 * A source of characters for the XML parser: the document itself or an entity it expands. A
 * source knows the source it was opened from (parent) and the entity that opened it, and hands
 * its characters out in chunks through readWithFlush.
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

    public abstract void close() throws IOException;

    public abstract void fillInfo(ReadState info);

    /**
     * Makes at least minimum chars available from info.start; false when the input ends first.
     */
    public abstract boolean fillWithFlush(ReadState info, int minimum) throws IOException;

    /**
     * True when all of the source's characters are in memory from the start, as for an internal
     * entity.
     */
    public abstract boolean isBuffered();

    /**
     * Points info at the next chunk of characters; returns how many, or -1 at the end.
     */
    public abstract int readWithFlush(ReadState info) throws IOException;
}
