/*
 * Entity that also carries a parsed XML handler in data, which is null until assigned.
 */
package app.document.extract;

import app.pptx.xml.parse.XmlHandlerBase;

public final class ArchiveEntity extends Entity {
    public XmlHandlerBase data;

    public ArchiveEntity(EntityPath entityPath) {
        super(entityPath);
    }
}
