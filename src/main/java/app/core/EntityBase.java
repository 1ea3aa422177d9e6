package app.core;

import java.net.URL;

/**
 * An entity declared in a document type definition: its name, where it was declared, and the
 * system id, location and encoding of its content.
 */
public abstract class EntityBase {
    public final DateInfo context;
    public final String name;
    public final URL source;
    public final String systemId;
    public final String encoding;

    public EntityBase(DateInfo context, String name, URL source, String systemId, String encoding) {
        this.context = context;
        this.name = name;
        this.source = source;
        this.systemId = systemId;
        this.encoding = encoding;
    }

    public abstract String getPublicId();

    public abstract ParserSource createInputSource(ParserSource parent, BlockInfo ctxt, ReaderConfig readCfg, int xmlVersion);

    public abstract boolean isInternal();
}
