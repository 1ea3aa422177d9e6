/*
 * Represents an external entity that is declared but not parsed. It keeps the public id beside the
 * fields held by EntityBase, reports itself as not internal, and refuses to build an input source.
 */
package app.core;

import java.net.URL;

public final class ExternalEntity extends EntityBase
{
    public final String _publicId;

    public ExternalEntity( DateInfo ctxBaseURL, String entityName,
                           URL srcURL, String sysId, String encoding, String publicId )
    {
        super( ctxBaseURL, entityName, srcURL, sysId, encoding );
        _publicId = publicId;
    }

    @Override
    public final String getPublicId() {
        return _publicId;
    }

    @Override
    public final ParserSource createInputSource(ParserSource parent, BlockInfo ctxt, ReaderConfig readCfg, int xmlVersion)
    {
        // Any call here throws, because an unparsed entity has no content to read.
        throw new IllegalStateException("Internal error: createInputSource() called for unparsed (external) entity.");
    }

    @Override
    public final boolean isInternal() {
        return false;
    }
}
